/*
 * Supplies an AndroidDeviceInfo on each get call.
 */
package app.cache.info;

import android.content.Context;

public final class InfoProviderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> context;

    public InfoProviderFactory(javax.inject.Provider<Context> context) {
        this.context = context;
    }

    @Override
    public Object get() {
        Context context = this.context.get();
        // AndroidDeviceInfo receives a DoubleCheck.lazy over the context provider, which fetches
        // the Context on its first get and reuses it after that.
        return new app.device.info.AndroidDeviceInfo(dagger.internal.DoubleCheck.lazy(this.context));
    }
}
