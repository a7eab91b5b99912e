package app.di.core;

import app.news.CoroutineUtils;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

public final class BackgroundDispatcherProvider implements Factory {

    /**
     * Stateless factory, so one shared instance is enough.
     */
    public static final class InstanceHolder {
        public static final BackgroundDispatcherProvider INSTANCE = new BackgroundDispatcherProvider();
    }
    public static CoroutineDispatcher provideBackgroundDispatcher() {
        // Built by DispatcherProviders.createDefaultDispatcher, called again on each get().
        CoroutineDispatcher dispatcher = DispatcherProviders.createDefaultDispatcher();
        CoroutineUtils.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideBackgroundDispatcher();
    }
}
