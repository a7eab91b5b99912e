/*
 * Dagger factory that builds a new AndroidDeviceInfo on each get(), handing it the context
 * provider in wrapped form so the Context is fetched only when first used.
 */
package app.device.info;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextBoundProvider implements Factory {
    public final Provider<Context> contextProvider;

    public ContextBoundProvider(Provider<Context> dependncyContextProvider) {
        this.contextProvider = dependncyContextProvider;
    }

    @Override
    public Object get() {
        // DoubleCheck.lazy defers contextProvider.get() until this Lazy is first read, then caches
        // that Context for later reads of the same Lazy.
        Lazy<Context> contextProvider = DoubleCheck.lazy(this.contextProvider);
        return new AndroidDeviceInfo(contextProvider);
    }
}
