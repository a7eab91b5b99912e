/*
 * Builds a new AnalyticsImpl on each get from three providers, each asked for its value at that
 * moment. The constructor stores them in argument order as handler, dispatcher and preference
 * source, so they differ from the field declaration order.
 */
package analytics.core;

import analytics.store.counter.VideoCounter;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class EventSenderFactory implements Factory {
    public final Provider<CoroutineScope> dispatcherProvider;
    public final Provider<JsonParserProvider> handlerProvider;
    public final Provider<VideoCounter> preferenceSourceProvider;

    public EventSenderFactory(Provider<JsonParserProvider> provider, Provider<CoroutineScope> provider2, Provider<VideoCounter> provider3) {
        this.handlerProvider = provider;
        this.dispatcherProvider = provider2;
        this.preferenceSourceProvider = provider3;
    }

    @Override
    public Object get() {
        return new AnalyticsImpl(this.handlerProvider.get(), this.dispatcherProvider.get(), this.preferenceSourceProvider.get());
    }
}
