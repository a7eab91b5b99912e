/*
 * Stateless Dagger factory that returns a new PreferencesMigration on each get(); InstanceHolder
 * lets callers share one factory object.
 */
package app.device.info;

import dagger.internal.Factory;

public final class LazyProvider implements Factory {

    public static final class InstanceHolder {
        public static final LazyProvider INSTANCE = new LazyProvider();
    }

    @Override
    public Object get() {
        return new PreferencesMigration();
    }
}
