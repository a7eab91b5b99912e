/*
 * Dagger factory for JsonSerializer: each get call takes a Moshi from the injected provider and
 * wraps it in a new MoshiJsonSerializer. The result then passes Dagger's provides null check
 * before it is returned.
 */
package app.consent.di

import app.compliance.data.storage.JsonSerializer
import app.compliance.data.storage.MoshiJsonSerializer
import dagger.internal.Preconditions
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import javax.inject.Provider

class JsonParserFactory(
    val moshiProvider: Provider<Moshi>
) : Factory<JsonSerializer> {
    override fun get(): JsonSerializer {
        val moshi = moshiProvider.get()
        val jsonSerializer = MoshiJsonSerializer(moshi)
        Preconditions.checkNotNullFromProvides(jsonSerializer)
        return jsonSerializer
    }
}
