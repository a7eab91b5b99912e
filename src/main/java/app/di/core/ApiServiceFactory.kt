package app.di.core

import app.cache.RestApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

/**
 * Provides the [RestApi] created by Retrofit.
 */
internal class ApiServiceFactory(private val retrofitProvider: Provider<Retrofit>) :
    Factory<RestApi> {
    /**
     * Returns a [RestApi] instance created from the [Retrofit] instance.
     */
    override fun get(): RestApi {
        val retrofit = retrofitProvider.get()
        // Retrofit builds a proxy for RestApi, so its calls use the base URL, client and
        // converters of the injected Retrofit.
        return Preconditions.checkNotNullFromProvides(retrofit.create(RestApi::class.java))
    }
}
