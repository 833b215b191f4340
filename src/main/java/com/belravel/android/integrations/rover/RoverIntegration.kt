/*
 * Wraps the Rover campaigns SDK in one singleton, so the app can start it once and then pass push
 * tokens, push payloads, location permission, user attributes and Ticketmaster sign-in state to
 * it. initRoverIntegration must run first: it stores the configuration, builds the SDK from its
 * module assemblers, hooks Ticketmaster log-in and log-out events from the app bus and only then
 * sets initialized. Every other public method checks that flag and does nothing, or returns false
 * or null, until it is set. Most of them then resolve the SDK service they need from
 * RoverCampaigns.shared on each call. Notification listeners share the subscriptions map, which
 * ties each listener to its stream subscription so it can be cancelled later.
 */
package com.belravel.android.integrations.rover

import android.app.Application
import android.content.Intent
import android.util.Log

import com.belravel.common.android.bus.events.TicketMasterLogInEvent
import com.belravel.common.android.bus.events.TicketMasterLogOutEvent
import com.belravel.common.android.util.ProcessUtil
import com.belravel.common.android.util.RxBus

import io.rover.campaigns.core.CoreAssembler
import io.rover.campaigns.core.RoverCampaigns
import io.rover.campaigns.core.events.UserInfoInterface
import io.rover.campaigns.core.permissions.PermissionsNotifierInterface
import io.rover.campaigns.debug.DebugAssembler
import io.rover.campaigns.experiences.ExperiencesAssembler
import io.rover.campaigns.location.LocationAssembler
import io.rover.campaigns.notifications.NotificationOpenInterface
import io.rover.campaigns.notifications.NotificationsAssembler
import io.rover.campaigns.notifications.PushReceiverInterface
import io.rover.campaigns.notifications.domain.Notification
import io.rover.campaigns.notifications.ui.concerns.NotificationsRepositoryInterface
import io.rover.campaigns.notifications.ui.containers.NotificationCenterActivity
import io.rover.campaigns.ticketmaster.TicketmasterAssembler
import io.rover.campaigns.ticketmaster.TicketmasterAuthorizer
import io.rover.sdk.Rover

import java.util.HashMap

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

import rx.functions.Action1

/**
 * Manages Rover campaigns toolkit
 */
object RoverIntegration {

    /**
     * Log tag taken from the object's simple class name.
     */
    private val TAG = RoverIntegration::class.java.simpleName

    /**
     * Callback for code that wants the notification list each time the SDK's notifications
     * repository emits an update; it is attached through subscribeForNotifications.
     */
    interface NotificationListener {
        fun onNewNotificationsReceived(notifications: List<Notification>)
    }

    //Config stuff
    private lateinit var application: Application
    /**
     * Set only by initRoverIntegration; reading any of these lateinit fields before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sdkToken: String
    private lateinit var urlSchemes: List<String>
    /**
     * After init this holds either the caller's intent or the SDK's own NotificationCenterActivity
     * intent, so it is never null.
     */
    private lateinit var messageCenterActivityIntent: Intent
    private var notificationIconResId: Int = 0

    /**
     * Gate for every public call; it stays false if init returned early outside the main process.
     */
    var initialized = false

    /**
     * Stored copies of the init flags; they keep their false defaults until init runs.
     */
    private var automaticGeofenceMonitoring = false
    private var automaticBeaconMonitoring = false ;
    private var automaticLocationTracking = false;

    /**
     * Takes a function of one String; it is handed to NotificationsAssembler as its
     * registrationFactory.
     */
    private lateinit var tokenRoverCallBack: ((String) -> Unit) -> Unit

    /**
     * Keyed by listener, one entry per listener: subscribing the same listener twice overwrites
     * the stored subscription, so unsubscribing cancels only the latest one.
     */
    private var subscriptions: HashMap<NotificationListener, Subscription> = HashMap()

    /**
     * Attribute keys written into the SDK's user info by setPushTags and setUserEmail.
     */
    private val PUSH_TAG_KEY = "tags"
    private val EMAIL_KEY = "email"

    @JvmOverloads
    fun initRoverIntegration(sdkToken: String,
                             application: Application, urlSchemes: List<String>, associatedDomains: List<String>,
                             notificationIconResId: Int, messageCenterActivityIntent: Intent?, automaticGeofenceMonitoring: Boolean = true,
                             automaticBeaconMonitoring: Boolean = true, automaticLocationTracking: Boolean = true, pushTokenResetCallback: ((String) -> Unit) -> Unit) {

        //Rover is only initialized from the main process
        if (!ProcessUtil.isRunningInMainProcess(application)) {
            // Returning here leaves initialized false, so every later call in this process is a
            // no-op.
            Log.w(TAG, "Not initializing Rover from non-main process")
            return
        }

        // The fields are stored before the SDK is built, because the notifications assembler below
        // reads this.messageCenterActivityIntent and this.tokenRoverCallBack rather than the
        // parameters.
        this.sdkToken = sdkToken
        this.application = application
        this.urlSchemes = urlSchemes
        this.notificationIconResId = notificationIconResId
        this.automaticBeaconMonitoring = automaticBeaconMonitoring
        this.automaticLocationTracking = automaticLocationTracking
        this.automaticGeofenceMonitoring = automaticGeofenceMonitoring
        this.tokenRoverCallBack = pushTokenResetCallback
        this.messageCenterActivityIntent = messageCenterActivityIntent ?: NotificationCenterActivity.makeIntent(application)

        // initialize RoverCampaigns
        RoverCampaigns.initialize(
                *arrayOf(
                        // assembler for Core module.
                        CoreAssembler(sdkToken, application, urlSchemes, associatedDomains),

                        // assembler for the Notifications module, for push notifications and the
                        // Inbox feature within the SDK.
                        NotificationsAssembler(application, notificationIconResId, messageCenterActivityIntent = this.messageCenterActivityIntent, registrationFactory = this.tokenRoverCallBack),

                        // assembler for the Experiences module, for Rover Experiences presentation.
                        ExperiencesAssembler(),

                        // assembler for the Location module, for use with Geofence Campaigns
                        LocationAssembler(automaticGeofenceMonitoring, automaticBeaconMonitoring, automaticLocationTracking),

                        // assembler for the Debug module
                        DebugAssembler(),

                        TicketmasterAssembler()
                )
        )

        // opt into caching of Rover resources across application launches
        RoverCampaigns.installSaneGlobalHttpCache(application)


        // Bus events that arrive later go to setTMCredentials and clearTMCredentials, which check
        // initialized themselves.
        RxBus.getInstance().register(TicketMasterLogInEvent::class.java, Action1<TicketMasterLogInEvent> { event: TicketMasterLogInEvent -> setTMCredentials(event) })
        RxBus.getInstance().register(TicketMasterLogOutEvent::class.java, Action1<TicketMasterLogOutEvent> { clearTMCredentials() })

        //Application should know if rover is initialized.
        initialized = true

        // If Rover.shared is null, no listener is attached and screen views are not reported to
        // analytics.
        Rover.shared?.eventEmitter?.addEventListener(YCRoverEventListener())
    }

    /**
     * Hands the token to the SDK's push receiver; it is ignored before init, and an empty string
     * only logs a warning.
     */
    fun setPushToken(pushToken: String) {
        if (initialized) {
            if (pushToken.isEmpty()) {
                Log.w(TAG, "Trying to set empty push token")
                return
            }

            val pushReceiverInterface: PushReceiverInterface? = RoverCampaigns.shared?.resolve(PushReceiverInterface::class.java)
            pushReceiverInterface?.onTokenRefresh(pushToken)
        }
    }

    /**
     * Analyze a received push notification to determine if it should be sent to Rover SDK. If so, sets
     * data to the PushReceiverInterface.
     *
     * @param messageData
     * @return true if the notification was sent to Rover
     */
    fun processRoverMessage(messageData: Map<String, String>): Boolean {
        if (initialized) {
            // Only payloads with a "rover" key count: {"rover": …} returns true even if no push
            // receiver resolves, while {"title": "x"} returns false and is left for other
            // handlers.
            if (!messageData.containsKey("rover")) {
                return false
            }

            val pushReceiverInterface: PushReceiverInterface? = RoverCampaigns.shared?.resolve(PushReceiverInterface::class.java)
            pushReceiverInterface?.onMessageReceivedData(messageData)
            return true
        }
        return false
    }

    /**
     * Reports the fine-location grant to the SDK; the early return on a null shared instance leads
     * to the same outcome as the safe calls below.
     */
    fun setLocationPermissionGranted() {
        if (initialized) {
            if(RoverCampaigns.shared==null) return
            val permissionsNotifierInterface: PermissionsNotifierInterface? = RoverCampaigns.shared?.resolve(PermissionsNotifierInterface::class.java)
            permissionsNotifierInterface?.permissionGranted("android.permission.ACCESS_FINE_LOCATION")
        }
    }

    fun subscribeForNotifications(listener: NotificationListener) {
        if (initialized) {
            val notificationsRepositoryInterface: NotificationsRepositoryInterface? = RoverCampaigns.shared?.resolveSingletonOrFail(NotificationsRepositoryInterface::class.java)

            if(notificationsRepositoryInterface != null) {
                // Each call opens a new subscription on the repository's update stream.
                notificationsRepositoryInterface.updates()?.subscribe(object : Subscriber<NotificationsRepositoryInterface.Emission.Update> {
                    override fun onSubscribe(subscription: Subscription) {
                        // kept so the listener can later be unsubscribed
                        subscriptions[listener] = subscription
                        // Long.MAX_VALUE means unbounded demand under Reactive Streams, so every
                        // update is delivered without further request calls.
                        subscription.request(Long.MAX_VALUE)
                    }

                    override fun onNext(update: NotificationsRepositoryInterface.Emission.Update) {
                        listener.onNewNotificationsReceived(update.notifications)
                    }

                    // Errors are only logged. onError ends the stream, but the listener keeps its
                    // entry in subscriptions until it is unsubscribed.
                    override fun onError(error: Throwable) {
                        Log.e(TAG, "Error receiving Rover notifications", error)
                    }

                    override fun onComplete() {
                    }
                })
            }
        }
    }

    fun unsubscribeFromRoverNotifications(listener: NotificationListener){
        if (initialized) {
            // A listener with no stored subscription is ignored; a stored one is dropped with it.
            subscriptions.remove(listener)?.cancel();
        }
    }

    /**
     * Passed straight to the repository; nothing happens before init or when the repository does
     * not resolve.
     */
    fun deleteRoverMessage(message: Notification) {
        if (initialized) {
            val notificationsRepositoryInterface: NotificationsRepositoryInterface? = RoverCampaigns.shared?.resolve(NotificationsRepositoryInterface::class.java)
            notificationsRepositoryInterface?.delete(message)
        }
    }

    /**
     * Same path as deleteRoverMessage, but marks the notification as read instead.
     */
    fun markReadRoverMessage(message: Notification) {
        if (initialized) {
            val notificationsRepositoryInterface: NotificationsRepositoryInterface? = RoverCampaigns.shared?.resolve(NotificationsRepositoryInterface::class.java)
            notificationsRepositoryInterface?.markRead(message)
        }
    }

    /**
     * Resolves the Intent that opens the content associated with a Rover notification.
     *
     * @param notification a Rover Notification object
     * @return An Intent that can be used to start an activity to display the content associated with
     * the notification, or null if Rover is not initialized or cannot resolve it.
     */
    fun resolveNotification(notification: Notification): Intent? {
        if (initialized) {
            val notificationOpenInterface: NotificationOpenInterface? = RoverCampaigns.shared?.resolve(NotificationOpenInterface::class.java)
            return notificationOpenInterface?.intentForOpeningNotificationDirectly(notification)
        }
        return null
    }

    /**
     * Replaces the "tags" attribute with the set converted to an array; an empty set stores an
     * empty array.
     */
    fun setPushTags(tags: Set<String>) {
        if (initialized) {
            val userInfoInterface = RoverCampaigns.shared?.resolveSingletonOrFail(UserInfoInterface::class.java)
            userInfoInterface?.update { attributes ->
                attributes[PUSH_TAG_KEY] = tags.toTypedArray()
            }
        }
    }

    /**
     * Stores the address under "email" without checking it, so an empty string is stored as it is.
     */
    fun setUserEmail(email: String) {
        if (initialized) {
            val userInfoInterface = RoverCampaigns.shared?.resolveSingletonOrFail(UserInfoInterface::class.java)
            userInfoInterface?.update { attributes ->
                attributes[EMAIL_KEY] = email
            }
        }
    }

    /**
     * Runs both when called directly and from the TicketMasterLogOutEvent bus handler registered
     * in init.
     */
    fun clearTMCredentials() {
        if (initialized) {
            val authorizer: TicketmasterAuthorizer? = RoverCampaigns.shared?.resolve(TicketmasterAuthorizer::class.java)
            authorizer?.clearCredentials()
        }
    }

    fun setTMCredentials(creds: TicketMasterLogInEvent) {
        // A log-in event without a memberId is dropped; email and firstName are passed on as they
        // are.
        if (!initialized || creds.memberId == null) {
            return
        }

        val authorizer: TicketmasterAuthorizer? = RoverCampaigns.shared?.resolve(TicketmasterAuthorizer::class.java)
        authorizer?.setCredentials(creds.memberId, creds.email, creds.firstName)
    }
}
