// Stand-in for the Rover Campaigns SDK's permissions notifier: keeps the granted permissions.
package io.rover.campaigns.core.permissions

interface PermissionsNotifierInterface {
    fun permissionGranted(permissionId: String)
}

class PermissionsNotifier : PermissionsNotifierInterface {
    val granted = mutableSetOf<String>()

    override fun permissionGranted(permissionId: String) {
        granted.add(permissionId)
    }
}
