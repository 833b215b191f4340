// Stand-in for the Rover SDK's shared instance, with the event emitter of Rover screen events.
package io.rover.sdk

import io.rover.sdk.services.EventEmitter

class Rover {
    val eventEmitter = EventEmitter()

    companion object {
        @JvmStatic
        var shared: Rover? = null
    }
}
