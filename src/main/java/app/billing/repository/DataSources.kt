package app.billing.repository

import app.billing2.BillingCallback
import billing.iap.model.InAppPurchase
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * Store queries the repositories hand their results through: the store's details of the given
 * products, and the store's purchases (given the stored ones).
 */
typealias InAppProductDataSource = (List<InAppProduct>, BillingCallback<List<InAppProductDetails>>) -> Unit

typealias InAppPurchaseDataSource = (List<Purchase>, BillingCallback<List<InAppPurchase>>) -> Unit
