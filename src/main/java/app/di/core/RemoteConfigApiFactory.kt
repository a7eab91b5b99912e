package app.di.core

import app.news.CoroutineUtils
import app.sdk.core.internal.remoteconfig.RemoteConfigApi
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

class RemoteConfigApiFactory(
    private val retrofitProvider: Provider<Retrofit>
) : Factory<RemoteConfigApi> {
    override fun get(): RemoteConfigApi {
        // Retrofit.create returns a new proxy on each call; base URL and converters come from the
        // injected Retrofit.
        val value = retrofitProvider.get().create(RemoteConfigApi::class.java)
        CoroutineUtils.checkResult(value)
        return value
    }
}
