/*
 * Exposes the networking services: a connectivity observer, a service URL provider and a provider
 * of common query parameters.
 */
package app.component

import app.cache.prefs.ServiceUrlProvider
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

interface NetworkComponent {
    val connectivityObserver: ConnectivityObserver
    val serviceDiscovery: ServiceUrlProvider
    val commonQueryParamsProvider: CommonQueryParamsProvider
}
