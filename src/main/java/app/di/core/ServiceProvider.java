package app.di.core;

import app.zenvario.FelisZenvaRio;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceProvider implements Factory {

    public static final class InstanceHolder {
        public static final ServiceProvider INSTANCE = new ServiceProvider();
    }

    @Override
    public Object get() {
        // The companion is read before the shared instance is returned
        ModuleKeys.Companion companion = ModuleKeys.Companion;
        // Returns the shared FelisZenvaRio.INSTANCE, so every get() yields the same object
        // rather than a new one.
        FelisZenvaRio zenvaRioInstance = FelisZenvaRio.INSTANCE;
        Preconditions.checkNotNull(zenvaRioInstance);
        return zenvaRioInstance;
    }
}
