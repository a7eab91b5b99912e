/*
 * Wires an IxbeNiaPlugin from the activity, engine messenger, engine binding, billing binding and
 * ad inventories supplied by its five providers. Its billing and inventory inputs are the same
 * types that BillingBindingProvider and InventoryProvider produce, so resolving this factory can
 * run those factories as well, depending on how the graph binds them. Each dependency is resolved
 * once per call, in constructor order.
 */
package app.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import android.app.Activity
import f.e.d.m.inventory.AdInventories
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.messaging.EngineMessenger

class IxbeNiaPluginProvider(
    @JvmField val activityProvider: Provider<Activity>,
    @JvmField val messengerProvider: Provider<EngineMessenger>,
    @JvmField val engineBindingProvider: Provider<EngineBinding>,
    @JvmField val billingBindingProvider: Provider<BillingBinding>,
    @JvmField val inventoryProvider: Provider<AdInventories>
) : Factory<IxbeNiaPlugin> {

    override fun get(): IxbeNiaPlugin {

        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val engineBinding = engineBindingProvider.get()
        val billingBinding = billingBindingProvider.get()
        val inventories = inventoryProvider.get()
        // A fresh IxbeNiaPlugin is made on every call from the five resolved dependencies.
        val newInstance = IxbeNiaPlugin(
            activity, messenger, engineBinding, billingBinding, inventories
        )
        // A null from the constructor call is turned into an immediate exception rather than
        // injected.
        Preconditions.checkNotNullFromProvides(newInstance)

        return newInstance
    }
}
