/*
 * Supplies a new Defaults on each get(), first throwing NullPointerException through throw null
 * when Defaults.DefaultArguments is null. Holder keeps one shared factory instance.
 */
package app.di.providers;

import dagger.internal.Factory;

import f.e.d.m.inventory.Defaults;

import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory<Defaults> {
    @Override
    public Defaults get() {
        if (Defaults.DefaultArguments == null) {
            throw null;
        }
        Defaults defaults = new Defaults();
        Preconditions.checkNotNullFromProvides(defaults);
        return defaults;
    }

    public static final class Holder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }
}
