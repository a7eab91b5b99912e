package app.session;

import dagger.internal.Factory;

public final class TrackerFactory implements Factory<ForegroundDetector> {

    @Override
    public ForegroundDetector get() {
        return new ForegroundDetector();
    }

    /**
     * Holder is initialized on first use; get() still returns new ForegroundDetector objects.
     */
    public static final class Holder {
        public static final TrackerFactory instance = new TrackerFactory();
    }
}
