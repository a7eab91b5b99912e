/*
 * Declares the Retrofit endpoint that posts a prebuilt request body with signed query parameters.
 * It suspends until the parsed VerificationResponse arrives.
 */
package f.e.d.g.b.network

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface VerificationApi {
    @POST("/rest/receipts/v2/users")
    suspend fun postVerification(
        @Body requestBody: RequestBody,
        @QueryMap queryParams: Map<String, String>
    ): VerificationResponse
}
