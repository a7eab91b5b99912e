package app.di.inventory.defaults;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import l.b.c;

import o.a.d0;

public final class DefaultInventoryProvider implements c {
   public final m.a.a<d0> scopeProvider;
   public final m.a.a<AdMediationAdapter> adapterProvider;
   public final m.a.a<Activity> activityProvider;

   public DefaultInventoryProvider(
           m.a.a<d0> scopeProvider,
           m.a.a<AdMediationAdapter> adapterProvider,
           m.a.a<Activity> activityProvider) {
      this.scopeProvider = scopeProvider;
      this.adapterProvider = adapterProvider;
      this.activityProvider = activityProvider;
   }

   @Override
   public Object get() {
      // No instance is cached here, so every call constructs a new DreamBubbleImpl.
      return new DreamBubbleImpl(
              this.scopeProvider.get(), this.adapterProvider.get(), this.activityProvider.get());
   }
}
