/*
 * Carries the type of an auth flow and whether it succeeded, both fixed at construction.
 */
package com.belravel.common.android.bus.events;

public class AuthFlowCompleteEvent {
    public final String type;
    public final boolean success;

    public AuthFlowCompleteEvent(String type, boolean success) {
        this.type = type;
        this.success = success;
    }
}
