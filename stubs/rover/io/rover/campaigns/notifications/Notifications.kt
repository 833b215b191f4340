// Stand-in for the Rover Campaigns SDK's notifications module: keeps the push token, turns Rover
// pushes into notifications (in the repository and in the system tray) and resolves their taps.
package io.rover.campaigns.notifications

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import io.rover.campaigns.core.Assembler
import io.rover.campaigns.core.RoverCampaigns
import io.rover.campaigns.notifications.domain.Notification
import io.rover.campaigns.notifications.ui.concerns.NotificationsRepository
import io.rover.campaigns.notifications.ui.concerns.NotificationsRepositoryInterface
import org.json.JSONObject
import java.util.Date

interface PushReceiverInterface {
    fun onTokenRefresh(token: String?)

    fun onMessageReceivedData(parameters: Map<String, String>)
}

interface NotificationOpenInterface {
    fun intentForOpeningNotificationDirectly(notification: Notification): Intent?
}

class NotificationsAssembler(
    private val application: Application,
    private val smallIconResId: Int,
    private val messageCenterActivityIntent: Intent,
    private val registrationFactory: ((String) -> Unit) -> Unit
) : Assembler {
    private val repository = NotificationsRepository()
    private val pushReceiver = PushReceiver(application, smallIconResId, messageCenterActivityIntent, repository)

    override fun assemble(container: RoverCampaigns) {
        container.register(NotificationsRepositoryInterface::class.java, repository)
        container.register(PushReceiverInterface::class.java, pushReceiver)
        container.register(NotificationOpenInterface::class.java, object : NotificationOpenInterface {
            override fun intentForOpeningNotificationDirectly(notification: Notification): Intent? =
                notification.tapUrl?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        })
    }

    override fun afterAssembly(container: RoverCampaigns) {
        if (pushReceiver.token == null) {
            registrationFactory { token -> pushReceiver.onTokenRefresh(token) }
        }
    }
}

class PushReceiver(
    private val context: Context,
    private val smallIconResId: Int,
    private val openIntent: Intent,
    private val repository: NotificationsRepository
) : PushReceiverInterface {
    private val preferences = context.getSharedPreferences("io.rover.campaigns.notifications", Context.MODE_PRIVATE)

    val token: String?
        get() = preferences.getString("push token", null)

    override fun onTokenRefresh(token: String?) {
        preferences.edit().putString("push token", token).apply()
    }

    /** The "rover" value is a JSON object: id, title, body and an optional url. */
    override fun onMessageReceivedData(parameters: Map<String, String>) {
        val json = JSONObject(parameters["rover"] ?: return)
        val notification = Notification(
            json.getString("id"), json.optString("title"), json.optString("body"), Date(),
            tapUrl = if (json.has("url")) json.getString("url") else null
        )
        repository.add(notification)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel("rover", "Messages", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val pendingIntent = PendingIntent.getActivity(
            context, notification.id.hashCode(), openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        manager.notify(notification.id.hashCode(), NotificationCompat.Builder(context, "rover")
            .setSmallIcon(smallIconResId)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build())
    }
}
