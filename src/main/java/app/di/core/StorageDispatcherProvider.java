/*
 * Stateless Dagger factory; the static method and get() both hand out the dispatcher made by
 * DispatcherProviders.createSingleDispatcher.
 */
package app.di.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class StorageDispatcherProvider implements Factory {

    public static final class InstanceHolder {
        public static final StorageDispatcherProvider INSTANCE = new StorageDispatcherProvider();
    }

    public static CoroutineDispatcher provideStorageDispatcher() {
        CoroutineDispatcher dispatcher = DispatcherProviders.createSingleDispatcher();
        // A null result from the helper becomes a NullPointerException here.
        Preconditions.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideStorageDispatcher();
    }
}
