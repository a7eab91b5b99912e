/*
 * Stateless Dagger factory whose get() delegates to the static method, which returns the
 * dispatcher from DispatcherProviders.createStorageDispatcher.
 */
package app.di.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DatabaseDispatcherProvider implements Factory {

    public static final class InstanceHolder {
        public static final DatabaseDispatcherProvider INSTANCE = new DatabaseDispatcherProvider();
    }

    public static CoroutineDispatcher provideDatabaseDispatcher() {
        CoroutineDispatcher dispatcher = DispatcherProviders.createStorageDispatcher();
        // Throws NullPointerException rather than letting a null dispatcher reach consumers.
        Preconditions.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideDatabaseDispatcher();
    }
}
