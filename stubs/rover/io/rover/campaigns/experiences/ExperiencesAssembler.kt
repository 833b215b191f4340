// Stand-in for the Rover Campaigns SDK's experiences module: makes the shared Rover, whose event
// emitter tells listeners of the screens presented.
package io.rover.campaigns.experiences

import io.rover.campaigns.core.Assembler
import io.rover.campaigns.core.RoverCampaigns
import io.rover.sdk.Rover

class ExperiencesAssembler : Assembler {
    override fun assemble(container: RoverCampaigns) {
        Rover.shared = Rover()
    }
}
