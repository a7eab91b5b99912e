package app.di.misc;

import dagger.internal.Factory;

/**
 * Creates a new {@link MarkerType} on every call.
 */
public final class SimpleProvider implements Factory {

    /**
     * Holds the one shared factory, since it has no state to duplicate.
     */
    public static final class InstanceHolder {
        public static final SimpleProvider INSTANCE = new SimpleProvider();
    }
    @Override
    public Object get() {
        return new MarkerType();
    }
}
