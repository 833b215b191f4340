// Stand-in for the Rover Campaigns SDK's location module: geofences, beacons and location are
// device parts, so it only keeps its switches.
package io.rover.campaigns.location

import io.rover.campaigns.core.Assembler
import io.rover.campaigns.core.RoverCampaigns

class LocationAssembler(
    val automaticGeofenceMonitoring: Boolean,
    val automaticBeaconMonitoring: Boolean,
    val automaticLocationTracking: Boolean
) : Assembler {
    override fun assemble(container: RoverCampaigns) {}
}
