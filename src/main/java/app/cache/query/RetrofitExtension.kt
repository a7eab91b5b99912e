/*
 * Kotlin extensions that run a Retrofit call through the given client and return the decoded
 * value. They wrap the call in an HttpCallTask.
 */
package app.cache.query

import com.ixtenix.felis.core.networking.client.FelisHttpClient
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * The reified type supplies the Class argument to the non-inline overload.
 */
public suspend inline fun <reified T : Any> Call<ResponseBody>.execute(
    client: FelisHttpClient,
    noinline init: (HttpClientConfigBuilder.() -> Unit)? = null
): T = execute(client, T::class.java, init)

@Suppress("UNCHECKED_CAST")
public suspend fun <T : Any> Call<ResponseBody>.execute(
    client: FelisHttpClient,
    c: Class<T>,
    init: (HttpClientConfigBuilder.() -> Unit)? = null
): T {
    // For Unit, the client's class-less execute runs and its result is discarded.
    return if (c == Unit::class.java) {
        client.execute(HttpCallTask(this), init)
        Unit as T
    } else {
        client.execute(HttpCallTask(this), c, init).value
    }
}

public suspend inline fun <reified T> Call<ResponseBody>.flow(client: FelisHttpClient): Flow<Outcome<T>> = TODO()
