/*
 * Stateless Dagger factory; get() forwards to the static method, which returns the dispatcher made
 * by DispatcherProviders.createNetworkDispatcher.
 */
package app.di.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class NetworkDispatcherProvider implements Factory {

    public static final class InstanceHolder {
        public static final NetworkDispatcherProvider INSTANCE = new NetworkDispatcherProvider();
    }

    public static CoroutineDispatcher provideNetworkDispatcher() {
        CoroutineDispatcher dispatcher = DispatcherProviders.createNetworkDispatcher();
        // Throws NullPointerException if that dispatcher is null.
        Preconditions.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideNetworkDispatcher();
    }
}
