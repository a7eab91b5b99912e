package app.session;

import dagger.internal.Factory;

public final class HandlerFactory implements Factory<SessionPrefsMigration> {

    @Override
    public SessionPrefsMigration get() {
        return new SessionPrefsMigration();
    }

    /**
     * Holder is initialized on first use; get() still returns new SessionPrefsMigration objects.
     */
    public static final class Holder {
        public static final HandlerFactory instance = new HandlerFactory();
    }
}
