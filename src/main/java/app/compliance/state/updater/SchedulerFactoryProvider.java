package app.compliance.state.updater;

/**
 * Simple provider for {@link UpdaterDefaults} with a shared instance in {@link InstanceHolder}
 *
 */
public final class SchedulerFactoryProvider implements dagger.internal.Factory {

    @Override
    public Object get() {
        // UpdaterDefaults is a single object, so every call returns the same one.
        return UpdaterDefaults.INSTANCE;
    }

    /*
        Holds the shared instance, created when the holder class is first used
     */
    public static final class InstanceHolder {
        /**
         * The JVM initializes this field once, on first access to the holder, and class
         * initialization makes that thread-safe.
         */
        public static final SchedulerFactoryProvider instance = new SchedulerFactoryProvider();
    }

}
