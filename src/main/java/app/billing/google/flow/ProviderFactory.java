package app.billing.google.flow;

import analytics.core.Analytics;

/**
 * Each get() wraps the current Analytics in a new PurchaseUpdateHandler.
 */
public final class ProviderFactory implements l.b.c {
    public final m.a.a<Analytics> storeProvider;

    public ProviderFactory(m.a.a<Analytics> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public Object get() {
        Analytics analytics = storeProvider.get();
        return new PurchaseUpdateHandler(analytics);
    }
}
