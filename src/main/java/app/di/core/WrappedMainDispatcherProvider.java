/*
 * Dagger factory that wraps the injected CoroutineDispatcher in a CoroutineScope through
 * DispatcherProviders.createCpuScope. Each get() fetches the dispatcher from its provider and
 * builds a scope around it. Whether callers share one scope depends on the binding, not on this
 * class.
 */
package app.di.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class WrappedMainDispatcherProvider implements Factory {

    public static CoroutineScope provideWrappedMainDispatcher(CoroutineDispatcher dispatcher) {
        CoroutineScope scope = DispatcherProviders.createCpuScope(dispatcher);
        // Throws NullPointerException if no scope is produced.
        Preconditions.checkNotNull(scope);
        return scope;
    }
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public WrappedMainDispatcherProvider(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        return provideWrappedMainDispatcher(dispatcherProvider.get());
    }
}
