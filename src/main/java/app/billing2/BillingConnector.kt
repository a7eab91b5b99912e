package app.billing2

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import app.billing.google.flow.GoogleBilling
import app.billing.google.flow.GoogleBillingListener
import com.ixtenix.felis.billing.core.BillingCore
import f.b.a.a.c
import f.b.a.a.d
import f.b.a.a.h0
import f.b.a.a.j0
import f.d.a.e.j.i.i_2

class BillingConnector(
        private val billingCore: BillingCore
) : BillingConnection.ConnectionListener {
    // Binds the Play Store billing service unless the client is already ready, connecting or closed
    override fun startConnection(listener: ServiceConnection) {
        // These casts assume billingCore is a GoogleBilling whose client is a d; any other type
        // throws ClassCastException.
        val billingClient: c = (billingCore as GoogleBilling).billingClient.get()
        val stateListener = GoogleBillingListener(listener)
        val client = billingClient as d
        if (client.a()) {
            i_2.i("BillingClient", "Service connection is valid. No need to re-initialize.")
            stateListener.a(j0.i)
        } else if (client.a == 1) {
            i_2.j("BillingClient", "Client is already in the process of connecting to billing service.")
            stateListener.a(j0.d)
        } else if (client.a == 3) {
            i_2.j("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
            stateListener.a(j0.j)
        } else {
            // Set before binding so a repeated call takes the branch above; every failure path
            // below resets it to 0.
            client.a = 1
            val broadcastManager = client.d
            val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
            val receiverState = broadcastManager.b
            val context = broadcastManager.a
            // The receiver is registered at most once, even across repeated connection attempts.
            if (!receiverState.d) {
                context.registerReceiver(receiverState.e.b, filter)
                receiverState.d = true
            }
            i_2.i("BillingClient", "Starting in-app billing setup.")
            client.g = h0(client, stateListener)
            val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            intent.setPackage("com.android.vending")
            val list: List<ResolveInfo>? = client.e.packageManager.queryIntentServices(intent, 0)
            if (list != null && list.isNotEmpty()) {
                val serviceInfo: ServiceInfo? = list[0].serviceInfo
                if (serviceInfo != null) {
                    val packageName = serviceInfo.packageName
                    val name = serviceInfo.name
                    // Only the first resolved service is used, and only if it belongs to the Play
                    // Store package itself.
                    if ("com.android.vending" == packageName && name != null) {
                        val componentName = ComponentName(packageName, name)
                        // bindService needs an explicit component, so the resolved name is set on
                        // a copy of the action intent.
                        val serviceIntent = Intent(intent)
                        serviceIntent.component = componentName
                        serviceIntent.putExtra("playBillingLibraryVersion", client.b)
                        // Flag 1 is Context.BIND_AUTO_CREATE; on success the method returns
                        // without notifying stateListener here.
                        if (client.e.bindService(serviceIntent, client.g, 1)) {
                            i_2.i("BillingClient", "Service was bonded successfully.")
                            return
                        }
                        i_2.j("BillingClient", "Connection to Billing service is blocked.")
                    } else {
                        i_2.j("BillingClient", "The device doesn't have valid Play Store.")
                    }
                }
            }
            // Reached when nothing resolves, the package is invalid, or the bind is refused.
            client.a = 0
            i_2.i("BillingClient", "Billing service unavailable on device.")
            stateListener.a(j0.c)
        }
    }
}
