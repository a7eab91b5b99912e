package app.di.core

import app.news.CoroutineUtils
import app.remoteconfig.TalkingFriendsApi
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

class RemoteConfigApiFactory(
    private val retrofitProvider: Provider<Retrofit>
) : Factory<TalkingFriendsApi> {
    override fun get(): TalkingFriendsApi {
        // Retrofit.create returns a new proxy on each call; base URL and converters come from the
        // injected Retrofit.
        val value = retrofitProvider.get().create(TalkingFriendsApi::class.java)
        CoroutineUtils.checkResult(value)
        return value
    }
}
