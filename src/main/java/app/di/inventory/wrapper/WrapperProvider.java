/*
 * On every get call, resolves the ExternalNetworkingService provider and passes the result into a
 * new InventoryNetworkingService, which is the value this factory supplies to the graph.
 */
package app.di.inventory.wrapper;

import javax.inject.Provider;

import app.cache.ExternalNetworkingService;

import dagger.internal.Factory;

public final class WrapperProvider implements Factory {
   public final Provider<ExternalNetworkingService> externalNetworkingServiceProvider;

   public WrapperProvider(Provider<ExternalNetworkingService> externalNetworkingServiceProvider) {
      this.externalNetworkingServiceProvider = externalNetworkingServiceProvider;
   }

   @Override
   public Object get() {
      return new InventoryNetworkingService(externalNetworkingServiceProvider.get());
   }
}
