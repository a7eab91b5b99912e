package app.billing.di

import app.billing2.PurchaseProcessor
import com.ixtenix.felis.billing.core.LoadProductsTask

abstract class BillingComponent {

    abstract val billingStore: PurchaseProcessor
    abstract val loadProductsTask: LoadProductsTask

    companion object {
        /**
         * Must be assigned before first access, otherwise lateinit throws.
         */
        lateinit var instance: BillingComponent
    }
}
