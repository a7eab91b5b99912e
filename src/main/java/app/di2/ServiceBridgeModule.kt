package app.di2

import app.engine.ServiceBridge
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import dagger.internal.Factory

public class ServiceBridgeModule : Factory<ServiceBridge> {
    override fun get(): ServiceBridge {
        throw NullPointerException()
    }

    public companion object {
        /**
         * Builds a new ServiceBridge per call. AppComponent passes the cached InventoryBinding, so
         * the bridges share one inventory.
         */
        @JvmStatic
        public fun provideServiceBridge(
            engineBinding: EngineBinding,
            inventoryModule: InventoryBinding
        ): ServiceBridge = checkNotNull(ServiceBridge(engineBinding, inventoryModule))
    }
}
