/*
 * Reports Rover screen presentations and dismissals to AnalyticsManager as page views of type
 * ROVER_SCREEN. onScreenPresented starts a page view and records its id under the screen id, and
 * onScreenDismissed looks that id up to end the view. Both steps act only when an analytics
 * session exists. The remaining callbacks defer to the interface defaults.
 */
package com.belravel.android.integrations.rover

import com.belravel.common.android.analytics.AnalyticsManager

import io.rover.sdk.data.events.RoverEvent
import io.rover.sdk.services.RoverEventListener

/**
 * Reports Rover screen views to the analytics system
 */
class YCRoverEventListener : RoverEventListener {

    // Maps a screen id to its page view, so the page view can be ended when the screen is dismissed
    private val analyticsEvents: MutableMap<String, String> = mutableMapOf()

    override fun onScreenPresented(event: RoverEvent.ScreenPresented) {
        if(AnalyticsManager.currentSession != null) {
            val pageId = AnalyticsManager.startPageView(
                    "ROVER_SCREEN",
                    event.screen.id,
                    null,
                    null
            )
            // Keyed by screen id, so a screen presented twice keeps only the latest page id.
            analyticsEvents[event.screen.id] = pageId
        }
    }

    override fun onScreenViewed(event: RoverEvent.ScreenViewed) {
        super.onScreenViewed(event)
    }


    override fun onScreenDismissed(event: RoverEvent.ScreenDismissed) {
        if(AnalyticsManager.currentSession != null) {
            // If the screen was presented while no session existed, the lookup yields null and
            // null is passed to endPageView.
            AnalyticsManager.endPageView(analyticsEvents[event.screen.id])
        }

    }

    override fun onExperiencePresented(event: RoverEvent.ExperiencePresented) {
        super.onExperiencePresented(event)
    }



    override fun onExperienceDismissed(event: RoverEvent.ExperienceDismissed) {
        super.onExperienceDismissed(event)
    }

    override fun onExperienceViewed(event: RoverEvent.ExperienceViewed) {
        super.onExperienceViewed(event)
    }



    override fun onBlockTapped(event: RoverEvent.BlockTapped) {
        super.onBlockTapped(event)
    }

    override fun onPollAnswered(event: RoverEvent.PollAnswered) {
        super.onPollAnswered(event)
    }
}
