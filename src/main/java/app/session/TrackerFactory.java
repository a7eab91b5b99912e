/*
 * Returns a new ForegroundDetector on every get call. Holder keeps one factory instance, built
 * when Holder is first loaded.
 */
package app.session;

public final class TrackerFactory implements dagger.internal.Factory {

    @Override
    public Object get() {
        return new ForegroundDetector();
    }

    public static final class Holder {
        public static final TrackerFactory instance = new TrackerFactory();
    }
}
