package app.consent.di

import app.compliance.data.storage.JsonSerializer
import app.compliance.data.storage.MoshiJsonSerializer
import app.news.CoroutineUtils
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Each get() builds a new MoshiJsonSerializer from the current Moshi; no instance is cached here.
 */
class JsonParserFactory(
    val moshiProvider: Provider<Moshi>
) : Factory<JsonSerializer> {
    override fun get(): JsonSerializer {
        val moshi = moshiProvider.get()
        val jsonSerializer = MoshiJsonSerializer(moshi)
        CoroutineUtils.checkNotNullFromProvides(jsonSerializer)
        return jsonSerializer
    }
}
