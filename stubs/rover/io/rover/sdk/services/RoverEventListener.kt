// Stand-in for the Rover SDK's event listener and emitter: each emitted event reaches every
// listener's method for its kind.
package io.rover.sdk.services

import io.rover.sdk.data.events.RoverEvent

interface RoverEventListener {
    fun onExperiencePresented(event: RoverEvent.ExperiencePresented) {}
    fun onExperienceDismissed(event: RoverEvent.ExperienceDismissed) {}
    fun onExperienceViewed(event: RoverEvent.ExperienceViewed) {}
    fun onScreenPresented(event: RoverEvent.ScreenPresented) {}
    fun onScreenViewed(event: RoverEvent.ScreenViewed) {}
    fun onScreenDismissed(event: RoverEvent.ScreenDismissed) {}
    fun onBlockTapped(event: RoverEvent.BlockTapped) {}
    fun onPollAnswered(event: RoverEvent.PollAnswered) {}
}

class EventEmitter {
    private val listeners = mutableListOf<RoverEventListener>()

    fun addEventListener(listener: RoverEventListener) {
        listeners.add(listener)
    }

    fun trackEvent(event: RoverEvent) {
        listeners.forEach {
            when (event) {
                is RoverEvent.ExperiencePresented -> it.onExperiencePresented(event)
                is RoverEvent.ExperienceDismissed -> it.onExperienceDismissed(event)
                is RoverEvent.ExperienceViewed -> it.onExperienceViewed(event)
                is RoverEvent.ScreenPresented -> it.onScreenPresented(event)
                is RoverEvent.ScreenViewed -> it.onScreenViewed(event)
                is RoverEvent.ScreenDismissed -> it.onScreenDismissed(event)
                is RoverEvent.BlockTapped -> it.onBlockTapped(event)
                is RoverEvent.PollAnswered -> it.onPollAnswered(event)
            }
        }
    }
}
