/*
 * Dagger factory that, on each get(), takes an Analytics from the stored provider and wraps it in
 * a new PurchaseUpdateHandler, so every call returns a fresh handler.
 */
package app.billing.google.flow;

import analytics.core.Analytics;

public final class ProviderFactory implements dagger.internal.Factory<PurchaseUpdateHandler> {
    public final javax.inject.Provider<Analytics> storeProvider;

    public ProviderFactory(javax.inject.Provider<Analytics> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public PurchaseUpdateHandler get() {
        Analytics analytics = storeProvider.get();
        return new PurchaseUpdateHandler(analytics);
    }
}
