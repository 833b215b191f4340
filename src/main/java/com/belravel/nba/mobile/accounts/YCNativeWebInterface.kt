/*
 * Exposes native account, profile, navigation, alert and analytics functions to JavaScript running
 * in a WebView, and answers the page by loading javascript: URLs that call page-side functions
 * such as setHubValidTicket, setProfileFields and ycSSOThirdPartyCallback. Android calls
 * JavascriptInterface methods on a background thread, so every reply to the page and every dialog
 * is posted through activityRef.runOnUiThread, while ticket storage runs on a new thread. Each
 * value placed into a script is first encoded by jsString. Third-party sign-in spans two bridge
 * calls: ycSSOThirdParty waits on the RxBus for an AuthFlowCompleteEvent, which ycSSOAuthFinished
 * posts.
 */
package com.belravel.nba.mobile.accounts

import android.app.Activity
import android.app.AlertDialog
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.bus.events.AuthFlowCompleteEvent
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.Tokenizer
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo
import com.belravel.nba.mobile.accounts.data.ProfileValue
import com.belravel.nba.mobile.rewards.LoyaltyManager
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import java.util.HashMap

import rx.Subscription
import rx.functions.Action1

/**
 * Both references are nullable, and every use goes through a safe call, so while either is null
 * the replies to the page and the dialogs are silently skipped.
 */
class YCNativeWebInterface(var activityRef: Activity?, var webView: WebView?) {

    /**
     * Built once at construction; only ycSSOThirdParty uses it, to start the third-party flow.
     */
    private var ssoManager: SSOManager? = null

    init {
        this.ssoManager = SSOManager(this.activityRef,null)
    }

    @JavascriptInterface
    fun getAppValidTicket() {
        DLog.v("Web|SSO", "Calling getAppValidTicket()")

        // The answer is asynchronous: the page receives the ticket only when setHubValidTicket is
        // invoked, with two empty strings when no user is authenticated.
        if (BelravelAccountManager.isUserAuthenticated()) {
            val ticket = BelravelAccountManager.getCachedAccessTicket()
            val expiration = BelravelAccountManager.getAccessTicketExpiration()
            setValidTicket(ticket, expiration)
        } else {
            setValidTicket("", "")
        }

    }

    /**
     * Gson writes the string as a JSON literal with surrounding quotes and escaped quotes and
     * backslashes, so it lands in the script as a single string argument; for example ab"c becomes
     * "ab\"c".
     */
    private fun jsString(value: String): String = Gson().toJson(value)

    private fun setValidTicket(info: AuthTicketInfo) {
        // Both the ticket and the absolute expiration in millis are turned into strings first, so
        // the page receives two strings.
        activityRef?.runOnUiThread { webView?.loadUrl("javascript:setHubValidTicket(${jsString("${info.ticket}")},${jsString("${info.expiration_abs_millis}")})") }
    }

    private fun setValidTicket(ticket: String, expiration: String) {
        DLog.v("Web|SSO", "Passing SSO ticket to Web  via setValidTicket(): \nExpires: $expiration")
        activityRef?.runOnUiThread {
            webView?.loadUrl("javascript:setHubValidTicket(${jsString(ticket)},${jsString(expiration)})")
        }
    }

    @JavascriptInterface
    fun logoutUser() {
        DLog.v("Web|SSO", "Calling logoutUser()")
        // Signs out synchronously before prompting, so the login prompt appears only after the
        // stored session is gone.
        BelravelAccountManager.logoutSync(activityRef)
        BelravelAccountManager.promptUserLogin("Login", "Please login to access the feature")
    }

    @JavascriptInterface
    fun getProfileFields(csv: String) {
        DLog.v("Web|SSO", "Calling getBasicUserProfile in Web with fields $csv")
        // A value such as "firstName,email" is split on commas, and each name becomes a key of the
        // reply.
        val fields = Tokenizer.tokenizeString(csv, ",")

        val profile = BelravelAccountManager.getStoredUserProfile()
        var map: HashMap<String, String> = HashMap<String, String>()

        for (field in fields) {
            DLog.v("Web|SSO", "looking fro profile value $field")
            var value = profile.get(field)
            // A field missing from the stored profile maps to an empty string instead of being
            // left out, so every requested name appears in the reply; repeated names collapse into
            // one key.
            if (value == null) {
                value = ProfileValue("", "")
            }
            map.put(field, value.value)
        }

        val gson = Gson()
        val json = gson.toJson(map)

        DLog.v("Web|SSO", "Passing in profile data to Web: $json")

        // The map is already a JSON object string and jsString encodes it again, so the page
        // receives a string it must parse; {"a":"1"} arrives as "{\"a\":\"1\"}".
        setProfileFields(json)
    }

    private fun setProfileFields(json: String) {

        DLog.v("Web|SSO", "Setting user profile name: $json")

        activityRef?.runOnUiThread { webView?.loadUrl("javascript:setProfileFields(${jsString(json)})") }
    }

    @JavascriptInterface
    fun launchFeature(uri: String) {
        // An empty URI is ignored; any other URI is wrapped in YCUrl and resolved against the
        // activity on the UI thread.
        if (uri.length > 0) {
            DLog.v("Web|SSO", "Calling launchFeature() in Web for uri: $uri")
            val ycUrl = YCUrl(uri)
            activityRef?.runOnUiThread { YCUrlResolver.get().resolveUrl(ycUrl, activityRef) }
        }
    }

    @JavascriptInterface
    fun nativeAlert(title: String, message: String) {
        DLog.v("Web|SSO", "Calling nativeAlert() in SSO: $title : $message")
        // The builder is prepared on the bridge thread; only creating and showing the dialog runs
        // on the UI thread, inside NativeAlertRunnable.
        val alertDialogBuilder = AlertDialog.Builder(activityRef)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveButton("OK", null)

        activityRef?.runOnUiThread(YCNativeWebInterface.NativeAlertRunnable(alertDialogBuilder))

    }

    @JavascriptInterface
    fun ycAnalyticsTrackCustomWithResource(typeMajor: String, typeMinor: String, resourceMajor: String, resourceMinor: String) {
        DLog.v("Web|SSO", "Tracking analytics in SSO Web: Type Major: $typeMajor Type Minor: $typeMinor Resource Major: $resourceMajor Resource Minor: $resourceMinor")
        // The four strings are passed unchanged to AnalyticsManager.
        AnalyticsManager.registerAction(typeMajor, typeMinor, resourceMajor, resourceMinor)
    }

    @JavascriptInterface
    fun getAppSegmentationToken() {
        // When there is no segmentation token, nothing is sent and the page gets no callback.
        if (BelravelAccountManager.getSegmentationToken() != null) {
            DLog.v("Web|SSO", "Sending segmentation token to Web")

            val segmentationToken = BelravelAccountManager.getSegmentationToken()
            // The expiration is issueTime plus refreshInterval, sent as text; for example 1000 and
            // 300 give "1300".
            val expiration = (segmentationToken!!.issueTime + segmentationToken.refreshInterval).toString()
            val token = segmentationToken.token

            setSegmentationToken(token, expiration)
        }
    }

    private fun setSegmentationToken(ticket: String, expiration: String) {
        DLog.v("Web|SSO", "Passing segmentation token to Web  via setSegmentationToken(): \nExpires: $expiration")
        activityRef?.runOnUiThread {
            webView?.loadUrl("javascript:setSegmentationToken(${jsString(ticket)},${jsString(expiration)})")
        }
    }

    @JavascriptInterface
    fun YL_STORE_TICKET(yinzID: String, accountCreated: Boolean, yticket: String, yvalidSpan: String, lticket: String, lvalidSpan: String) {
        DLog.v("Web|SSO", "Calling YL_STORE_TICKET() in SSO Web")
        // Storage runs on a new thread so the bridge call returns at once. The web account is
        // always stored, and the loyalty ticket is stored only when loyalty is enabled and both
        // lticket and lvalidSpan are non-empty.
        object : Thread() {
            override fun run() {
                BelravelAccountManager.setYCAccountFromWebBridge(yticket, yvalidSpan, yinzID, accountCreated)

                if (LoyaltyManager.YC_LOYALTY_ENABLED && !TextUtils.isEmpty(lticket) && !TextUtils.isEmpty(lvalidSpan)) {
                    val authInfo = AuthTicketInfo(lticket, lvalidSpan, true, true, false)
                    DLog.v("Web|SSO", "New Loyalty Auth: \nValid Span: ${authInfo.expiration_rel_string}\nExpiration: ${authInfo.expiration_abs_string}")
                    LoyaltyManager.setAuthInfo(activityRef, authInfo)
                }


            }
        }.start()
    }

    @JavascriptInterface
    fun ycSSOStoreTicket(yinzID: String?, accountCreated: Boolean, yticket: String?, yvalidSpan: String?, lticket: String?, lvalidSpan: String?) {
        DLog.v("Web|SSO", "Calling ycSSOStoreTicket() in SSO Web")
        // Follows the same steps as YL_STORE_TICKET but accepts nulls from the page;
        // TextUtils.isEmpty treats null as empty, so a null loyalty ticket or span skips the
        // loyalty step.
        object : Thread() {
            override fun run() {
                BelravelAccountManager.setYCAccountFromWebBridge(yticket, yvalidSpan, yinzID, accountCreated)

                if (LoyaltyManager.YC_LOYALTY_ENABLED && !TextUtils.isEmpty(lticket) && !TextUtils.isEmpty(lvalidSpan)) {
                    val authInfo = AuthTicketInfo(lticket, lvalidSpan, true, true, false)
                    DLog.v("Web|SSO", "New Loyalty Auth: \nValid Span: ${authInfo.expiration_rel_string}\nExpiration: ${authInfo.expiration_abs_string}")
                    LoyaltyManager.setAuthInfo(activityRef, authInfo)
                }


            }
        }.start()
    }

    @JavascriptInterface
    fun ycSSOThirdParty(type: String) {
        DLog.v("Web|SSO", "Launch third party SSO Flow")

        // Declared before registration so the listener can unsubscribe itself after the first
        // event, whether it succeeds or fails, which limits each launch to one callback to the
        // page.
        var subscription: Subscription? = null

        // When ssoManager or activityRef is null, nothing is launched and the page never receives
        // ycSSOThirdPartyCallback.
        if (ssoManager != null && activityRef != null) {
            subscription = RxBus.getInstance()
                    .register(AuthFlowCompleteEvent::class.java,
                            Action1<AuthFlowCompleteEvent> { event ->

                                if (event.success) {
                                    // On success, the ticket, expireTime and yinzId are read from
                                    // the account manager as they stand after the flow.
                                    val authObject = JsonObject()
                                    authObject.addProperty("ticket", BelravelAccountManager.getCachedAccessTicket())
                                    authObject.addProperty("expireTime", BelravelAccountManager.getAccessTicketExpiration())
                                    authObject.addProperty("yinzId", BelravelAccountManager.getYinzId())
                                    setWebAuthInfo(type, authObject)
                                    subscription?.let { if (!it.isUnsubscribed) it.unsubscribe() }
                                } else {
                                    setWebAuthInfo(type, null)
                                    subscription?.let { if (!it.isUnsubscribed) it.unsubscribe() }
                                }

                            })

            // The listener is registered before the workflow starts, so an event posted while the
            // flow is running is not missed.
            ssoManager!!.launchSSOWorkflow(type, null)
        }
    }

    private fun setWebAuthInfo(type: String, jsonObject: JsonObject?) {
        DLog.v("Web|SSO", "Set third party SSO ticket in web for type: $type")

        // On failure jsonObject is null, and Kotlin's toString on a null reference yields "null",
        // so the page receives the string "null".
        activityRef?.runOnUiThread { webView?.loadUrl("javascript:ycSSOThirdPartyCallback(${jsString(type)},${jsString(jsonObject.toString())})") }
    }

    @JavascriptInterface
    fun ycSSOAuthFinished(success: Boolean) {
        DLog.v("Web|SSO", "Finish auth flow")

        // The success flag in this event is what the listener registered by ycSSOThirdParty reads.
        RxBus.getInstance().post(AuthFlowCompleteEvent("", success))

    }

    /**
     * Runs on the UI thread, where it creates the dialog from the builder and shows it.
     */
    private class NativeAlertRunnable(var alertDialogBuilder: AlertDialog.Builder?) : Runnable {
        private var alertDialog: AlertDialog? = null

        override fun run() {
            alertDialog = alertDialogBuilder?.create()!!

            // Showing Alert Message
            alertDialog!!.show()
        }

    }


}
