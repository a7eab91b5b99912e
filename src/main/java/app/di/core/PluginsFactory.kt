/*
 * Discovers each NetworkInterceptorProvider registered with java.util.ServiceLoader, using that
 * interface's class loader. It calls load with the context on each one and returns them as an
 * ArrayList in discovery order. When none are registered, the result is an empty list, not null.
 * Each get call runs discovery again.
 */
package app.di.core

import android.content.Context
import app.net.interceptors.NetworkInterceptorProvider
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.util.ServiceLoader
import javax.inject.Provider

class PluginsFactory(
    private val contextProvider: Provider<Context>
) : Factory<ArrayList<NetworkInterceptorProvider>> {
    override fun get(): ArrayList<NetworkInterceptorProvider> {
        val context = contextProvider.get()
        val value = ServiceLoader.load(
            NetworkInterceptorProvider::class.java,
            NetworkInterceptorProvider::class.java.classLoader
        ).iterator()
            .asSequence()
            .onEach { it.load(context) }
            .toCollection(ArrayList<NetworkInterceptorProvider>())
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
