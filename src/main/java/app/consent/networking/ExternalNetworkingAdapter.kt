/*
 * Adapts the app's ExternalNetworkingService to the compliance library's NetworkingService. fetch
 * maps each HttpMethod to the service's own enum and passes the url as the service name and the
 * body as the JSON body. Params, headers and commonParamsUid go along too, and the service's
 * InputStream is returned. Only the service's HttpException is caught and rethrown as
 * app.net.http.HttpException; other exceptions propagate unchanged.
 */
package app.consent.networking

import app.cache.ExternalNetworkingService
import app.net.http.HttpException
import app.net.http.HttpMethod
import com.ixtenix.compliance.api.service.networking.NetworkingService
import java.io.InputStream

internal class ExternalNetworkingAdapter(private val externalNetworkingService: ExternalNetworkingService) :
    NetworkingService {
    override suspend fun fetch(
        method: HttpMethod,
        url: String,
        accept: String?,
        headers: Map<String, String>,
        params: Map<String, String>,
        body: String?,
        commonParamsUid: String?
    ): InputStream {
        try {
            return externalNetworkingService.fetch(
                method = when (method) {
                    HttpMethod.GET -> ExternalNetworkingService.HttpMethod.GET
                    HttpMethod.POST -> ExternalNetworkingService.HttpMethod.POST
                },
                service = url,
                jsonBody = body,
                urlParams = params,
                headers = headers,
                commonParamsUid = commonParamsUid
            )
        } catch (ex: ExternalNetworkingService.HttpException) {
            // The status code is kept; a null message becomes an empty string.
            throw HttpException(ex.statusCode, ex.message ?: "")
        }
    }
}
