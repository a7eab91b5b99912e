/*
 * Adds executor creation and clearing of the remembered host to URL lookup.
 */
package app.cache.prefs

import app.config.model.ServiceUrls

interface ServiceDiscovery : ServiceUrlProvider {

    fun createHostnameExecutor(serviceUrls: ServiceUrls?): HostnameBackoffExecutor

    fun clear()

    fun createFallbackExecutor(serviceUrls: ServiceUrls?): UrlFallbackExecutor
}
