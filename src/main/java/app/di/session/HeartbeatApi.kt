package app.di.session

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 *  Rest api calls related to heartbeat.
 */
public interface HeartbeatApi {
    /**
     * Sends heartbeat events.
     * @param rid The value sent as `rId`.
     * @param adId The value sent as `adId`.
     * @param requestBody The event data.
     */
    @POST("/rest/data/v3/heartbeat-event")
    public fun sendHeartbeatEvent(
        @Query(value = "rId") rid: String?,
        @Query(value = "adId") adId: String?,
        @QueryMap requestBody: Map<String, String>
    ): Call<ResponseBody>
}
