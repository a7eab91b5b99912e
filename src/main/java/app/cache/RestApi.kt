/*
 * Retrofit endpoints addressed by a free path; encoded = true inserts the path as given, so
 * slashes in it stay path separators instead of being escaped.
 */
package app.cache

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface RestApi {

    /**
     * Returns the bare body, so Retrofit throws on a non-2xx status instead of returning it.
     */
    @GET("{path}")
    suspend fun getStream(@Path(value = "path", encoded = true) path: String): ResponseBody

    /**
     * The Response-returning endpoints leave status handling to the caller; each map entry becomes
     * one header or query parameter.
     */
    @POST("{path}")
    suspend fun post(
        @Path(value = "path", encoded = true) path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queries: Map<String, String>
    ): Response<ResponseBody>

    @GET("{path}")
    suspend fun get(
        @Path(value = "path", encoded = true) path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queries: Map<String, String>
    ): Response<ResponseBody>

    @POST("{path}")
    suspend fun postWithBody(
        @Path(value = "path", encoded = true) path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queries: Map<String, String>,
        @Body body: RequestBody
    ): Response<ResponseBody>
}
