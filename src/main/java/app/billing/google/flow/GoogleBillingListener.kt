/*
 * Adapts the billing library's setup and disconnect events to a ServiceConnection. Every failure
 * becomes a ServiceConnectionException that carries a readable reason.
 */
package app.billing.google.flow

import app.billing2.ServiceConnection
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

internal class GoogleBillingListener(private val listener: ServiceConnection): BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // response code 0 means the setup succeeded
        if (billingResult.responseCode == 0) {
            listener.onServiceConnected()
        } else {
            // The message keeps both the response code and the debug message, so the listener can
            // see why setup failed.
            listener.onServiceDisconnected(
                ServiceConnection.ServiceConnectionException(
                    "Response code: '${billingResult.responseCode}', debug message: '${billingResult.debugMessage}'"
                )
            )
        }
    }

    override fun onBillingServiceDisconnected() {
        listener.onServiceDisconnected(ServiceConnection.ServiceConnectionException("Service got disconnected"))
    }
}
