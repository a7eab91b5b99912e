/*
 * Dagger factory that asks the provided Retrofit instance to create a proxy implementing the
 * verification network interface.
 */
package app.billing.di

import f.e.d.g.b.network.VerificationApi
import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

class VerificationApiFactory(
    private val retrofitProvider: Provider<Retrofit>
) : Factory<VerificationApi> {
    override fun get(): VerificationApi {
        val retrofit = retrofitProvider.get()
        val api = retrofit.create(VerificationApi::class.java)
        Preconditions.checkNotNull(api)
        return api
    }
}
