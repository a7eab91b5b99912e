package app.di.core;

import app.news.CoroutineUtils;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

public final class NetworkDispatcherProvider implements Factory {

    /**
     * Stateless factory, so one shared instance is enough.
     */
    public static final class InstanceHolder {
        public static final NetworkDispatcherProvider INSTANCE = new NetworkDispatcherProvider();
    }

    public static CoroutineDispatcher provideNetworkDispatcher() {
        // Built by DispatcherProviders.createNetworkDispatcher, called again on each get().
        CoroutineDispatcher dispatcher = DispatcherProviders.createNetworkDispatcher();
        CoroutineUtils.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideNetworkDispatcher();
    }
}
