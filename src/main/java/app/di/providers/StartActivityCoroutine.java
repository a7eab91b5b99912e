package app.di.providers;

import common.NullChecks;

import app.di.providers.TimeoutUtils;

/**
 * Hands out whatever TimeoutUtils.INSTANCE holds at call time rather than building an object.
 */
public final class StartActivityCoroutine implements l.b.c<TimeoutUtils> {

    public static final class Holder {
        /**
         * Created on first access to Holder. InventoryComponent passes this one instance to
         * ContextualManagerProvider.
         */
        public static final StartActivityCoroutine INSTANCE = new StartActivityCoroutine();
    }

    @Override
    public TimeoutUtils get() {
        // Unused; reading the field initializes TimeoutModule.
        TimeoutModule.Companion companion = TimeoutModule.Companion;
        TimeoutUtils timeoutUtils = TimeoutUtils.INSTANCE;
        NullChecks.checkNotNullFromProvides(timeoutUtils);
        return timeoutUtils;
    }
}
