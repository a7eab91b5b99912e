package app.di.session

import okhttp3.ResponseBody
import retrofit2.Call
import s.i0.m_2
import s.i0.r_2
import s.i0.s_2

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
    @m_2("/rest/data/v3/heartbeat-event")
    public fun sendHeartbeatEvent(
        @r_2(value = "rId") rid: String?,
        @r_2(value = "adId") adId: String?,
        @s_2 requestBody: Map<String, String>
    ): Call<ResponseBody>
}
