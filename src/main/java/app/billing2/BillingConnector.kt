package app.billing2

import app.billing.google.flow.GoogleBilling
import app.billing.google.flow.GoogleBillingListener
import com.ixtenix.felis.billing.core.BillingCore
import com.android.billingclient.api.BillingClient

internal class BillingConnector(
        private val billingCore: BillingCore
) : BillingConnection.ConnectionListener {
    // Binds the Play Store billing service unless the client is already ready, connecting or closed
    override fun onConnected(listener: ServiceConnection) {
        // These casts assume billingCore is a GoogleBilling; any other type throws
        // ClassCastException.
        val billingClient: BillingClient = (billingCore as GoogleBilling).billingClient.get()
        billingClient.startConnection(GoogleBillingListener(listener))
    }
}
