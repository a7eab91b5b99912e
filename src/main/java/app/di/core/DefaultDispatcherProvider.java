package app.di.core;

import app.news.CoroutineUtils;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultDispatcherProvider implements Factory {

    /**
     * Stateless factory, so one shared instance is enough.
     */
    public static final class InstanceHolder {
        public static final DefaultDispatcherProvider INSTANCE = new DefaultDispatcherProvider();
    }
    public static CoroutineDispatcher provideDefaultDispatcher() {
        // Built by DispatcherProviders.createImmediateDispatcher, called again on each get().
        CoroutineDispatcher dispatcher = DispatcherProviders.createImmediateDispatcher();
        CoroutineUtils.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideDefaultDispatcher();
    }
}
