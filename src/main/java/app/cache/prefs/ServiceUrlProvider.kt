package app.cache.prefs

import app.config.model.ServiceUrls

/**
 * Provides service host names and the app base URL.
 */
interface ServiceUrlProvider {

    /**
     * serviceUrls may be null; the prefs implementation then returns only the default hosts.
     */
    fun getHostNames(serviceUrls: ServiceUrls?): List<String>

    fun getBaseUrl(): String
}
