/*
 * Creates the TalkingFriendsApi Retrofit proxy from the provided Retrofit instance, and throws if
 * the result is null. Each get call builds a new proxy.
 */
package app.di.core

import app.remoteconfig.TalkingFriendsApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class RemoteConfigApiFactory(
    private val retrofitProvider: Provider<Retrofit>
) : Factory<TalkingFriendsApi> {
    override fun get(): TalkingFriendsApi {
        val value = retrofitProvider.get().create(TalkingFriendsApi::class.java)
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
