/*
 * Stateless Dagger factory that exposes the dispatcher from
 * DispatcherProviders.createMainDispatcher through both a static method and get().
 */
package app.di.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class MainDispatcherProvider implements Factory {

    public static final class InstanceHolder {
        public static final MainDispatcherProvider INSTANCE = new MainDispatcherProvider();
    }
    public static CoroutineDispatcher provideMainDispatcher() {
        // Built by DispatcherProviders.createMainDispatcher, called again on each get().
        CoroutineDispatcher dispatcher = DispatcherProviders.createMainDispatcher();
        // A null result from the helper throws NullPointerException here rather than reaching the
        // code that injects the dispatcher.
        Preconditions.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideMainDispatcher();
    }
}
