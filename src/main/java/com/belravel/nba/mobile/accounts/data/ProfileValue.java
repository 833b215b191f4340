/*
 * An immutable name and value pair for one profile field, and getValue returns the value given at
 * construction.
 */
package com.belravel.nba.mobile.accounts.data;

/** One field of the user's profile. */
public class ProfileValue {

    public final String name;
    public final String value;

    public ProfileValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
