/*
 * Implements NetworkComponent by exposing the service URL provider, the common query params
 * provider and the connectivity observer given to its constructor as read-only properties.
 */
package app.component

import app.cache.info.SignatureProvider
import app.cache.prefs.ServiceUrlProvider
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

class NetworkComponentImpl(
    signatureProvider: SignatureProvider,
    override val serviceDiscovery: ServiceUrlProvider,
    override val commonQueryParamsProvider: CommonQueryParamsProvider,
    override val connectivityObserver: ConnectivityObserver
) : NetworkComponent
