package app.di.core

import com.squareup.moshi.Moshi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * A [Provider] providing a default configured Retrofit instance.
 */
internal class RetrofitFactory(
    private val okHttpClientProvider: Provider<OkHttpClient>,
    private val moshiProvider: Provider<Moshi>,
) : Factory<Retrofit> {
    /**
     * Returns a [Retrofit] instance using the given client and a Moshi converter.
     */
    override fun get(): Retrofit {
        val okHttpClient = okHttpClientProvider.get()
        val moshi = moshiProvider.get()

        val retrofit = Retrofit.Builder()
            .baseUrl("https://localhost/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
        return Preconditions.checkNotNullFromProvides(retrofit)
    }
}
