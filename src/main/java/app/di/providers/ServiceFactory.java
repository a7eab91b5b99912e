package app.di.providers;

import f.e.d.m.inventory.Defaults;

import common.NullChecks;

public final class ServiceFactory implements l.b.c<Defaults> {
    @Override
    public Defaults get() {
        if (DefaultsModule.INSTANCE == null) {
            // "throw null" raises NullPointerException, so no Defaults is built while
            // DefaultsModule.INSTANCE is null.
            throw null;
        }
        Defaults defaults = new Defaults();
        NullChecks.checkNotNullFromProvides(defaults);
        return defaults;
    }

    /**
     * The shared instance is created on first access to Holder.
     */
    public static final class Holder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }
}
