/*
 * Bridges the ad library's networking contract onto the app's external networking service, mapping
 * the HTTP method and turning HTTP errors into ad exceptions.
 */
package app.di.inventory.wrapper

import app.ads.error.AdException
import app.net.http.HttpMethod
import app.cache.ExternalNetworkingService
import com.ixtenix.inventory.api.o7.NetworkingService
import java.io.InputStream

internal class InventoryNetworkingService(private val externalNetworkingService : ExternalNetworkingService) : NetworkingService {
    override suspend fun fetch(method : HttpMethod, path : String, query : String?, headers : Map<String, String>, params : Map<String, String>, token : String?): InputStream {
        try {
            // Only GET and POST are mapped, so a new method constant needs its own branch before
            // this expression compiles.
            val m : ExternalNetworkingService.HttpMethod = when(method) {
                HttpMethod.GET -> ExternalNetworkingService.HttpMethod.GET
                HttpMethod.POST -> ExternalNetworkingService.HttpMethod.POST
            }

            return externalNetworkingService.fetch(m, path, query, headers, params, token)
        } catch (e : ExternalNetworkingService.HttpException) {
            // The status code is kept, and a null message becomes an empty string.
            throw AdException(e.statusCode, e.message ?: "")
        }

    }
}
