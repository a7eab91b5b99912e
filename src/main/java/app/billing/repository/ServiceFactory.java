package app.billing.repository;

import app.billing2.BillingConnection;

import analytics.core.Analytics;

import o.a.b0;

/**
 * Builds a new ProductRepositoryImpl on every get(); this factory caches nothing.
 */
public final class ServiceFactory implements l.b.c {
    public final m.a.a<BillingConnection> billingConnectionProvider;
    public final m.a.a<PurchaseRepository> clientProvider;
    public final m.a.a<Analytics> analyticsProvider;
    public final m.a.a<b0> scheduleProvider;

    public ServiceFactory(
            m.a.a<BillingConnection> billingConnectionProvider,
            m.a.a<PurchaseRepository> clientProvider,
            m.a.a<Analytics> analyticsProvider,
            m.a.a<b0> scheduleProvider) {
        this.billingConnectionProvider = billingConnectionProvider;
        this.clientProvider = clientProvider;
        this.analyticsProvider = analyticsProvider;
        this.scheduleProvider = scheduleProvider;
    }

    @Override
    public Object get() {
        // Each source is asked again on every call. A null provider field throws
        // NullPointerException here, not in the constructor.
        BillingConnection connection = billingConnectionProvider.get();
        PurchaseRepository client = clientProvider.get();
        Analytics dispatcher = analyticsProvider.get();
        b0 schedule = scheduleProvider.get();
        // Arguments are positional, so their order must follow the constructor's parameter order.
        return new ProductRepositoryImpl(connection, client, dispatcher, schedule);
    }
}
