/*
 * An empty class whose type alone identifies the event.
 */
package com.belravel.common.android.bus.events;

public class RadioListenStartedEvent {
}
