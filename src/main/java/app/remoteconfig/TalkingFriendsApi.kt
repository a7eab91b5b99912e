/*
 * Retrofit endpoint that posts a body to a fixed path under a caller-supplied base URL, inserted
 * unescaped because of encoded = true, returning the raw response.
 */
package app.remoteconfig

import com.ixtenix.felis.core.config.dto.PostBodyData
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.QueryMap
import retrofit2.http.POST
import retrofit2.http.Path

interface TalkingFriendsApi {
    @POST("{baseUrl}/rest/talkingFriends/v5")
    suspend fun postTalkingFriends(
        @Path("baseUrl", encoded = true) url: String,
        @QueryMap headers: Map<String, String>,
        @Body postData: PostBodyData
    ): ResponseBody
}
