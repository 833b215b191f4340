/*
 * setAuthInfo keeps the loyalty ticket and its expiration in the "Loyalty" preferences.
 * reportAction builds a JSON body from a UserAction plus the stored ticket and posts it to the
 * actions endpoint under the loyalty base URL.
 */
package com.belravel.nba.mobile.rewards;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.ahl.phantoms.R;
import com.belravel.common.android.util.Http;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.google.gson.JsonObject;

/** Reports the user's loyalty actions to the loyalty server with the loyalty ticket. */
public class LoyaltyManager {

    public static boolean YC_LOYALTY_ENABLED = true;

    public enum UserActionType { LISTEN_RADIO, BEACON, CODE_ENTRY }

    public static class UserAction {
        public final UserActionType type;
        public final String campaign;
        public final String code;

        /**
         * The shorter constructors fill the missing campaign and code with null, and reportAction
         * treats null as absent.
         */
        public UserAction(UserActionType type) {
            this(type, null);
        }

        public UserAction(UserActionType type, String campaign) {
            this(type, campaign, null);
        }

        public UserAction(UserActionType type, String campaign, String code) {
            this.type = type;
            this.campaign = campaign;
            this.code = code;
        }
    }

    private static final String PREFERENCES = "Loyalty";
    private static final String TICKET = "ticket", EXPIRATION = "expiration";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void setAuthInfo(Context context, AuthTicketInfo authInfo) {
        // commit writes synchronously, so the ticket is already stored for any reportAction call
        // made after this returns.
        preferences(context).edit().putString(TICKET, authInfo.ticket)
                .putLong(EXPIRATION, authInfo.expiration_abs_millis).commit();
    }

    public static void submitLoyaltyBeaconAction(Context context, String campaignId) {
        reportAction(context, new UserAction(UserActionType.BEACON, campaignId));
    }

    /** Posts the action to the loyalty server's actions endpoint. */
    public static void reportAction(Context context, UserAction action) {
        // For example, a CODE_ENTRY action with code "ABC123" gives
        // {"type":"CODE_ENTRY","code":"ABC123","ticket":...}, while a BEACON action carries
        // "campaign" instead of "code".
        JsonObject body = new JsonObject();
        body.addProperty("type", action.type.toString());
        if (action.campaign != null) {
            body.addProperty("campaign", action.campaign);
        }
        if (action.code != null) {
            body.addProperty("code", action.code);
        }
        body.addProperty("ticket", preferences(context).getString(TICKET, ""));
        // This class passes no callback, so it does nothing with the server's reply.
        Http.post(context.getString(R.string.loyalty_base_url) + "actions", body.toString(), null);
    }
}
