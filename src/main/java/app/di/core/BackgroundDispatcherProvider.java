/*
 * Stateless Dagger factory for the CoroutineDispatcher made by
 * DispatcherProviders.createDefaultDispatcher; the static method can be called directly, and get()
 * delegates to it.
 */
package app.di.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class BackgroundDispatcherProvider implements Factory {

    public static final class InstanceHolder {
        public static final BackgroundDispatcherProvider INSTANCE = new BackgroundDispatcherProvider();
    }
    public static CoroutineDispatcher provideBackgroundDispatcher() {
        CoroutineDispatcher dispatcher = DispatcherProviders.createDefaultDispatcher();
        // Fails fast with NullPointerException if the helper returns null, so consumers never
        // receive a null dispatcher.
        Preconditions.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideBackgroundDispatcher();
    }
}
