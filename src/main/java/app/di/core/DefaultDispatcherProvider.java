/*
 * Stateless Dagger factory; get() and the static method both yield the dispatcher returned by
 * DispatcherProviders.createImmediateDispatcher.
 */
package app.di.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultDispatcherProvider implements Factory {

    public static final class InstanceHolder {
        public static final DefaultDispatcherProvider INSTANCE = new DefaultDispatcherProvider();
    }
    public static CoroutineDispatcher provideDefaultDispatcher() {
        CoroutineDispatcher dispatcher = DispatcherProviders.createImmediateDispatcher();
        // A null result throws NullPointerException here instead of propagating to injection
        // sites.
        Preconditions.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideDefaultDispatcher();
    }
}
