/*
 * Builds a Moshi instance with a LogEntry adapter, a Boolean adapter and reflection-based Kotlin
 * support. Holder keeps one shared JsonFactory, but each get call still builds a new Moshi.
 */
package app.di.core

import app.sdk.core.internal.network.cache.LogEntry
import app.sdk.core.internal.network.cache.LogEntryAdapter
import com.ixtenix.felis.core.networking.util.BooleanAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.internal.Factory
import dagger.internal.Preconditions

class JsonFactory : Factory<Moshi> {

    object Holder {
        val instance = JsonFactory()
    }

    override fun get(): Moshi {
        val value = Moshi.Builder()
            .run {
                // Adapters registered with add take priority over the reflective factory appended
                // by addLast, so these explicit adapters win for their types.
                add(LogEntry::class.java, LogEntryAdapter())
                add(BooleanAdapter())
                // Kotlin DTOs without a generated adapter (RemoteConfigData, PostBodyData).
                addLast(KotlinJsonAdapterFactory())
                build()
            }
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
