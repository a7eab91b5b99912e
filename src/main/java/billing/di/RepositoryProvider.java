/*
 * Stateless factory that asks the BillingComponent singleton for its productLoaderProvider on each
 * get() and rejects a null result. The nested Holder keeps one shared RepositoryProvider, created
 * when Holder is first used.
 */
package billing.di;

import app.billing.repository.PurchaseVerificationCallback;

import app.billing.di.BillingComponent;

import app.billing.di.BillingComponentImpl;

import dagger.internal.Preconditions;

public final class RepositoryProvider implements dagger.internal.Factory<PurchaseVerificationCallback> {
    @Override
    public PurchaseVerificationCallback get() {
        // The component must be a BillingComponentImpl, or this cast throws ClassCastException.
        PurchaseVerificationCallback repository = ((BillingComponentImpl) BillingComponent.Companion.getInstance()).productLoaderProvider.get();
        Preconditions.checkNotNullFromProvides(repository);
        return repository;
    }

    public static final class Holder {
        public static final RepositoryProvider INSTANCE = new RepositoryProvider();
    }
}
