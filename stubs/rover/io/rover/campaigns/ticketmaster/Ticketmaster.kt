// Stand-in for the Rover Campaigns SDK's Ticketmaster module: keeps the member's credentials.
package io.rover.campaigns.ticketmaster

import io.rover.campaigns.core.Assembler
import io.rover.campaigns.core.RoverCampaigns

interface TicketmasterAuthorizer {
    fun setCredentials(id: String, email: String?, firstName: String?)

    fun clearCredentials()
}

class TicketmasterManager : TicketmasterAuthorizer {
    /** id, email and first name; null when signed out. */
    var credentials: List<String?>? = null
        private set

    override fun setCredentials(id: String, email: String?, firstName: String?) {
        credentials = listOf(id, email, firstName)
    }

    override fun clearCredentials() {
        credentials = null
    }
}

class TicketmasterAssembler : Assembler {
    override fun assemble(container: RoverCampaigns) {
        container.register(TicketmasterAuthorizer::class.java, TicketmasterManager())
    }
}
