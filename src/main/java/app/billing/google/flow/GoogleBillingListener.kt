package app.billing.google.flow

import app.billing2.ServiceConnection
import f.b.a.a.i_2
import f.b.a.a.k_2

class GoogleBillingListener(private val listener: ServiceConnection): i_2 {
    override fun a(billingResult: k_2) {
        // response code 0 means the setup succeeded
        if (billingResult.a == 0) {
            listener.disconnect()
        } else {
            listener.addListener(
                ServiceConnection.ServiceConnectionException(
                    "Response code: '${billingResult.a}', debug message: '${billingResult.b}'"
                )
            )
        }
    }

    override fun b() {
        listener.addListener(ServiceConnection.ServiceConnectionException("Service got disconnected"))
    }
}
