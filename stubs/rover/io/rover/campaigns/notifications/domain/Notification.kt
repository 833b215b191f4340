// Stand-in for the Rover Campaigns SDK's notification model.
package io.rover.campaigns.notifications.domain

import java.util.Date

data class Notification(
    val id: String,
    val title: String?,
    val body: String,
    val deliveredAt: Date,
    val isDeleted: Boolean = false,
    val isRead: Boolean = false,
    /** Where a tap on the notification leads, if anywhere. */
    val tapUrl: String? = null
)
