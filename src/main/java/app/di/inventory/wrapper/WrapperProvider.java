package app.di.inventory.wrapper;

import app.cache.ExternalNetworkingService;

import l.b.c;

public final class WrapperProvider implements c {
   public final m.a.a<ExternalNetworkingService> externalNetworkingServiceProvider;

   public WrapperProvider(m.a.a<ExternalNetworkingService> externalNetworkingServiceProvider) {
      this.externalNetworkingServiceProvider = externalNetworkingServiceProvider;
   }

   @Override
   public Object get() {
      // Each call wraps the current ExternalNetworkingService in a new NetworkingServiceImpl.
      return new NetworkingServiceImpl(externalNetworkingServiceProvider.get());
   }
}
