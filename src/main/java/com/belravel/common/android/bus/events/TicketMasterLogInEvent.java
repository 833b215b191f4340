/*
 * An immutable record of a completed login: the member id, email and first name given at
 * construction.
 */
package com.belravel.common.android.bus.events;

public class TicketMasterLogInEvent {
    public final String memberId;
    public final String email;
    public final String firstName;

    public TicketMasterLogInEvent(String memberId, String email, String firstName) {
        this.memberId = memberId;
        this.email = email;
        this.firstName = firstName;
    }
}
