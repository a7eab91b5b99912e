package app.di.core

import android.content.Context
import app.news.CoroutineUtils
import felis.callback.Loader
import dagger.internal.Factory
import javax.inject.Provider
import unnamed.ServiceProviders

class ServiceListFactory(
    private val contextProvider: Provider<Context>
) : Factory<ArrayList<Loader>> {
    override fun get(): ArrayList<Loader> {
        val context = contextProvider.get()
        // Each external analytics provider is loaded with the context; finding none yields an
        // empty list, never null.
        val value = ServiceProviders.externalAnalyticsProviders()
            .asSequence()
            .onEach { it.load(context) }
            .toCollection(ArrayList<Loader>())
        CoroutineUtils.checkResult(value)
        return value
    }
}
