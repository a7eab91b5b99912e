/*
 * Fetches Analytics from the held CoreComponent on every get(). A null result throws through
 * Preconditions; otherwise the same object is returned unchanged.
 */
package billing.di;

import app.di.CoreComponent;

import dagger.internal.Preconditions;

import analytics.core.Analytics;

public final class StoreProvider implements javax.inject.Provider<Analytics> {
    public final CoreComponent storeSource;

    public StoreProvider(CoreComponent storeSource) {
        this.storeSource = storeSource;
    }

    @Override
    public Analytics get() {
        Analytics analytics = this.storeSource.getAnalytics();
        Preconditions.checkNotNullFromComponent(analytics);
        return analytics;
    }
}
