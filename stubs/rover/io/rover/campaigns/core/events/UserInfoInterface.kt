// Stand-in for the Rover Campaigns SDK's user info service: keeps the user's attributes.
package io.rover.campaigns.core.events

interface UserInfoInterface {
    fun update(updateBlock: (attributes: HashMap<String, Any>) -> Unit)

    val currentUserInfo: Map<String, Any>
}

class UserInfo : UserInfoInterface {
    private val attributes = HashMap<String, Any>()

    override fun update(updateBlock: (attributes: HashMap<String, Any>) -> Unit) {
        synchronized(attributes) { updateBlock(attributes) }
    }

    override val currentUserInfo: Map<String, Any>
        get() = synchronized(attributes) { HashMap(attributes) }
}
