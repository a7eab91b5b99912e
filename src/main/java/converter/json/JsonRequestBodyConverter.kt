/*
 * Lets Retrofit send values as JSON: the Moshi adapter writes each value into an in-memory Okio
 * buffer, and those bytes become an OkHttp request body tagged as UTF-8 JSON.
 */
package converter.json

import com.squareup.moshi.JsonAdapter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

class JsonRequestBodyConverter<T> (
    val adapter: JsonAdapter<T>

) : Converter<T, RequestBody> {
    companion object {
        val jsonMediaType: MediaType = "application/json; charset=UTF-8".toMediaType()
    }

    override fun convert (value: T): RequestBody {
        val buffer = Buffer()
        adapter.toJson(buffer, value)

        return buffer.readByteString()
            .toRequestBody(jsonMediaType)
    }
}
