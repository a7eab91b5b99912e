/*
 * Dagger factory that wraps the injected CoroutineDispatcher in a CoroutineScope through
 * DispatcherProviders.createNetworkScope. Each get() fetches the dispatcher from its provider and
 * builds a scope around it. Whether callers share one scope therefore depends on the binding, not
 * on this class.
 */
package app.di.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class WrappedNetworkDispatcherProvider implements Factory {

    public static CoroutineScope provideWrappedNetworkDispatcher(CoroutineDispatcher dispatcher) {
        CoroutineScope scope = DispatcherProviders.createNetworkScope(dispatcher);
        // Throws NullPointerException if no scope is produced.
        Preconditions.checkNotNull(scope);
        return scope;
    }
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public WrappedNetworkDispatcherProvider(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        return provideWrappedNetworkDispatcher(dispatcherProvider.get());
    }
}
