// Stand-in for the Rover Campaigns SDK (core module), which no registry here serves: a service
// container that the assemblers fill. Written from the app's calls only.
package io.rover.campaigns.core

import android.app.Application
import android.net.http.HttpResponseCache
import io.rover.campaigns.core.events.UserInfo
import io.rover.campaigns.core.events.UserInfoInterface
import io.rover.campaigns.core.permissions.PermissionsNotifier
import io.rover.campaigns.core.permissions.PermissionsNotifierInterface
import java.io.File
import java.io.IOException

/** A module of the SDK: registers its services in the container. */
interface Assembler {
    fun assemble(container: RoverCampaigns)

    fun afterAssembly(container: RoverCampaigns) {}
}

class RoverCampaigns private constructor() {
    private val services = HashMap<Class<*>, Any>()

    fun <T : Any> register(type: Class<T>, service: T) {
        services[type] = service
    }

    fun <T : Any> resolve(type: Class<T>): T? = services[type]?.let { type.cast(it) }

    fun <T : Any> resolveSingletonOrFail(type: Class<T>): T =
        resolve(type) ?: throw IllegalStateException("No ${type.simpleName} registered")

    companion object {
        @JvmStatic
        var shared: RoverCampaigns? = null
            private set

        @JvmStatic
        fun initialize(vararg assemblers: Assembler) {
            val container = RoverCampaigns()
            assemblers.forEach { it.assemble(container) }
            shared = container
            assemblers.forEach { it.afterAssembly(container) }
        }

        /** Caches HTTP responses on disk across launches. */
        @JvmStatic
        fun installSaneGlobalHttpCache(application: Application) {
            try {
                HttpResponseCache.install(File(application.cacheDir, "rover-http"), 20L * 1024 * 1024)
            } catch (e: IOException) {
                android.util.Log.w("RoverCampaigns", "No HTTP cache", e)
            }
        }
    }
}

class CoreAssembler(
    val sdkToken: String,
    val application: Application,
    val urlSchemes: List<String>,
    val associatedDomains: List<String>
) : Assembler {
    override fun assemble(container: RoverCampaigns) {
        container.register(UserInfoInterface::class.java, UserInfo())
        container.register(PermissionsNotifierInterface::class.java, PermissionsNotifier())
    }
}
