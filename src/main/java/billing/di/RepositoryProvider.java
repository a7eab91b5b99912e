package billing.di;

import app.billing.repository.PurchaseVerificationCallback;

import app.billing.di.BillingComponent;

import app.billing.di.BillingComponent2;

import app.news.CoroutineUtils;

/**
 * This class has no state, so the single Holder instance can serve every caller.
 */
public final class RepositoryProvider implements l.b.c {
    @Override
    public Object get() {
        // Reading the module's companion makes sure its class is initialized.
        BillingModule.Companion companion = BillingModule.Companion;
        // loadProductsTask() must return a BillingComponent2, or this cast throws
        // ClassCastException.
        PurchaseVerificationCallback repository = ((BillingComponent2) BillingComponent.Companion.loadProductsTask()).productLoaderProvider.get();
        CoroutineUtils.checkNotNullFromProvides(repository);
        return repository;
    }

    public static final class Holder {
        /**
         * This is created when Holder is first initialized, not when RepositoryProvider is loaded.
         */
        public static final RepositoryProvider INSTANCE = new RepositoryProvider();
    }
}
