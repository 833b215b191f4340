// Stand-in for the Rover Campaigns SDK's notifications repository: the received notifications,
// published to each subscriber at once and again after every change.
package io.rover.campaigns.notifications.ui.concerns

import android.os.Handler
import android.os.Looper
import io.rover.campaigns.notifications.domain.Notification
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

interface NotificationsRepositoryInterface {
    fun updates(): Publisher<Emission.Update>

    fun delete(notification: Notification)

    fun markRead(notification: Notification)

    sealed class Emission {
        data class Update(val notifications: List<Notification>) : Emission()
    }
}

class NotificationsRepository : NotificationsRepositoryInterface {
    private val main = Handler(Looper.getMainLooper())
    private val notifications = mutableListOf<Notification>()
    private val subscribers = mutableListOf<Subscriber<in NotificationsRepositoryInterface.Emission.Update>>()

    val current: List<Notification>
        get() = synchronized(this) { notifications.toList() }

    override fun updates(): Publisher<NotificationsRepositoryInterface.Emission.Update> = Publisher { subscriber ->
        subscriber.onSubscribe(object : Subscription {
            override fun request(n: Long) {
                synchronized(this@NotificationsRepository) { if (subscriber !in subscribers) subscribers.add(subscriber) }
                publish(listOf(subscriber))
            }

            override fun cancel() {
                synchronized(this@NotificationsRepository) { subscribers.remove(subscriber) }
            }
        })
    }

    fun add(notification: Notification) = change { notifications.add(0, notification) }

    override fun delete(notification: Notification) = replace(notification) { it.copy(isDeleted = true) }

    override fun markRead(notification: Notification) = replace(notification) { it.copy(isRead = true) }

    private fun replace(notification: Notification, update: (Notification) -> Notification) = change {
        val index = notifications.indexOfFirst { it.id == notification.id }
        if (index >= 0) notifications[index] = update(notifications[index])
    }

    private fun change(block: () -> Unit) {
        synchronized(this) { block() }
        publish(synchronized(this) { subscribers.toList() })
    }

    /** Delivered on the main thread, after the caller's own work. */
    private fun publish(to: List<Subscriber<in NotificationsRepositoryInterface.Emission.Update>>) {
        val update = NotificationsRepositoryInterface.Emission.Update(current)
        main.post { to.forEach { if (synchronized(this) { it in subscribers }) it.onNext(update) } }
    }
}
