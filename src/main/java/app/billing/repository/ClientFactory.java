package app.billing.repository;

import app.billing2.BillingConnection;

import app.billing.storage.PurchaseDao;

import app.billing2.PurchasePreferences;

import analytics.core.Analytics;

import o.a.d0;

/**
 * Builds a new Client on every get(). The type parameters show what each field holds: PurchaseDao,
 * PurchasePreferences, Analytics, then d0.
 */
public final class ClientFactory implements l.b.c {
    public final m.a.a<BillingConnection> billingConnectionProvider;
    public final m.a.a<PurchaseDao> taskProvider;
    public final m.a.a<PurchasePreferences> queryParamsProvider;
    public final m.a.a<Analytics> storeProvider;
    public final m.a.a<d0> schedulerProvider;

    public ClientFactory(
            m.a.a<BillingConnection> billingConnectionProvider,
            m.a.a<PurchaseDao> taskProvider,
            m.a.a<PurchasePreferences> queryParamsProvider,
            m.a.a<Analytics> storeProvider,
            m.a.a<d0> schedulerProvider) {
        this.billingConnectionProvider = billingConnectionProvider;
        this.taskProvider = taskProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        BillingConnection connection = billingConnectionProvider.get();
        // Unlike the other sources, the PurchaseDao provider is not resolved with get(). It is
        // passed to l.b.b.a, and Client receives the resulting l.a value.
        l.a schedule = l.b.b.a(taskProvider);
        PurchasePreferences storage = queryParamsProvider.get();
        Analytics analytics = storeProvider.get();
        d0 scope = schedulerProvider.get();
        // Arguments are positional and must match the order of Client's constructor.
        return new Client(connection, schedule, storage, analytics, scope);
    }
}
