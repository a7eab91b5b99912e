/*
 * provideServiceBridge builds a new BannerAdNavigationListener from an engine binding and an
 * inventory binding. AppComponent.inject calls it directly with its cached inventory binding.
 */
package app.di2

import app.engine.helper.BannerAdNavigationListener
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import dagger.internal.Factory

public class ServiceBridgeModule : Factory<BannerAdNavigationListener> {
    override fun get(): BannerAdNavigationListener {
        throw NullPointerException()
    }

    public companion object {
        @JvmStatic
        public fun provideServiceBridge(
            engineBinding: EngineBinding,
            inventoryModule: InventoryBinding
        ): BannerAdNavigationListener = checkNotNull(BannerAdNavigationListener(engineBinding, inventoryModule))
    }
}
