/*
 * Builds a Retrofit implementation of the HeartbeatApi interface from the provided Retrofit
 * instance, and throws on null. Each get call creates a new proxy.
 */
package app.di.core

import app.di.session.HeartbeatApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class HeartbeatApiFactory(
    private val retrofitProvider: Provider<Retrofit>
) : Factory<HeartbeatApi> {
    override fun get(): HeartbeatApi {
        val retrofit = retrofitProvider.get()
        val value = retrofit.create(HeartbeatApi::class.java)
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
