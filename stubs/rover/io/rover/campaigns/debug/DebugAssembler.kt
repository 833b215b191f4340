// Stand-in for the Rover Campaigns SDK's debug module: nothing to run here.
package io.rover.campaigns.debug

import io.rover.campaigns.core.Assembler
import io.rover.campaigns.core.RoverCampaigns

class DebugAssembler : Assembler {
    override fun assemble(container: RoverCampaigns) {}
}
