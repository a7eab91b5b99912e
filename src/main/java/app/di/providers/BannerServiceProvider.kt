/*
 * A Dagger factory that supplies an InterstitialInventory by scanning the classpath with
 * ServiceLoader, passing every implementation the Context from the injected provider.
 */
package app.di.providers

import android.content.Context
import app.interstitial.InterstitialInventory
import java.util.ServiceLoader

// Loads the implementation found on the classpath.
// More than one implementation is an error; none yields null.
class BannerServiceProvider(
    val contextProvider: javax.inject.Provider<Context>,

) : dagger.internal.Factory<InterstitialInventory?> {
    /**
     * Each call runs a fresh ServiceLoader scan.
     */
    override fun get(): InterstitialInventory? {
        val context = contextProvider.get()
        val items = ServiceLoader.load(InterstitialInventory::class.java, InterstitialInventory::class.java.classLoader)
            .iterator()
            .asSequence()
            .onEach { it.load(context) }
            .toList()
        if (items.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${InterstitialInventory::class.java.name}'"
            )
        }
        return items.firstOrNull()

    }
}
