package com.belravel.nba.mobile.accounts.data;

import java.text.DateFormat;
import java.util.Date;

/** A sign-in ticket and when it expires. */
public class AuthTicketInfo {

    public final String ticket;
    public final long expiration_abs_millis;
    public final String expiration_rel_string;
    public final String expiration_abs_string;

    /**
     * @param validSpan how long the ticket is valid, or its expiry time when relative is false
     * @param relative  validSpan counts from now
     * @param seconds   validSpan is in seconds, not milliseconds
     * @param refreshed the ticket replaces an earlier one (nothing here depends on it)
     */
    public AuthTicketInfo(String ticket, String validSpan, boolean relative, boolean seconds, boolean refreshed) {
        this.ticket = ticket;
        long span = Long.parseLong(validSpan.trim()) * (seconds ? 1000L : 1L);
        this.expiration_abs_millis = relative ? System.currentTimeMillis() + span : span;
        this.expiration_rel_string = validSpan;
        this.expiration_abs_string = DateFormat.getDateTimeInstance().format(new Date(expiration_abs_millis));
    }
}
