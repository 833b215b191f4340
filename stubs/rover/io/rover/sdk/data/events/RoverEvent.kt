// Stand-in for the Rover SDK's experience and screen events.
package io.rover.sdk.data.events

sealed class RoverEvent {
    data class Screen(val id: String)

    data class ExperiencePresented(val experienceId: String) : RoverEvent()
    data class ExperienceDismissed(val experienceId: String) : RoverEvent()
    data class ExperienceViewed(val experienceId: String, val duration: Int) : RoverEvent()
    data class ScreenPresented(val experienceId: String, val screen: Screen) : RoverEvent()
    data class ScreenViewed(val experienceId: String, val screen: Screen, val duration: Int) : RoverEvent()
    data class ScreenDismissed(val experienceId: String, val screen: Screen) : RoverEvent()
    data class BlockTapped(val experienceId: String, val screen: Screen, val blockId: String) : RoverEvent()
    data class PollAnswered(val experienceId: String, val screen: Screen, val pollId: String, val optionId: String) : RoverEvent()
}
