/*
 * Returns a new SessionPrefsMigration on every get call. Holder keeps one factory instance,
 * created lazily when Holder is first accessed.
 */
package app.session;

public final class HandlerFactory implements dagger.internal.Factory {

    @Override
    public Object get() {
        return new SessionPrefsMigration();
    }

    public static final class Holder {
        public static final HandlerFactory instance = new HandlerFactory();
    }
}
