/*
 * Sends a generic GET or POST through RestApi on the injected dispatcher and hands back the
 * response body as a stream. The caller's query map is copied and, when a UID is given, extended
 * with the "s" and "t" signature pair from CommonQueryParamsProvider. Both dependencies are dagger
 * Lazy and are resolved only on the first fetch. Non-successful responses become HttpException
 * carrying the status code and message.
 */
package app.cache

import app.cache.info.CommonQueryParams
import app.util.EmptyInputStream
import app.utils.toStringMap
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import dagger.Lazy
import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal class ExternalNetworkingService(
    private val restApi: Lazy<RestApi>,
    private val commonQueryParamsProvider: Lazy<CommonQueryParamsProvider>,
    private val dispatcher: CoroutineDispatcher,
) {

    class HttpException(val statusCode: Int, message: String) : Exception(message)

    enum class HttpMethod {
        GET, POST
    }

    suspend fun fetch(
        method: HttpMethod,
        service: String,
        jsonBody: String?,
        urlParams: Map<String, String>,
        headers: Map<String, String>,
        commonParamsUid: String?
    ): InputStream {
        return withContext(dispatcher) {
            // Copying leaves the caller's map unchanged while signature entries are added.
            val mutableUrlParams = mutableMapOf<String, String>().apply {
                putAll(urlParams)
            }
            if (commonParamsUid != null) {
                // Values are turned into strings for the query map, and they replace any caller
                // entries named "s" or "t".
                val paramsForSigning =
                    commonQueryParamsProvider.get().generateSignatureParams(CommonQueryParams.UidParams(commonParamsUid))
                        .toStringMap()
                mutableUrlParams.putAll(paramsForSigning)
            }
            val result = when (method) {
                HttpMethod.GET -> {
                    if (jsonBody != null) {
                        // error throws IllegalStateException, so a GET with a body fails before
                        // any request is sent.
                        error("Non-body HTTP method cannot contain jsonBody.")
                    }
                    restApi.get().get(
                        service,
                        headers,
                        mutableUrlParams
                    )
                }
                HttpMethod.POST -> {
                    if (jsonBody != null) {
                        // A body is sent as application/json; without one, the body-less post
                        // endpoint is used.
                        val body = jsonBody.toRequestBody("application/json".toMediaTypeOrNull())
                        restApi.get().postWithBody(
                            service,
                            headers,
                            mutableUrlParams,
                            body
                        )
                    } else {
                        restApi.get().post(
                            service,
                            headers,
                            mutableUrlParams
                        )
                    }
                }
            }

            if (result.isSuccessful) {
                // A successful response with no body yields an empty stream rather than null; the
                // returned stream reads the live response, so the caller must close it.
                result.body()?.source()?.inputStream()
                    ?: EmptyInputStream()
            } else {
                val status = result.raw().code
                val message = result.raw().message
                throw HttpException(status, message)
            }
        }
    }
}
