package app.di.inventory.nativead;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import l.b.c;

import o.a.b0;
import o.a.d0;

public final class NativeInventoryProvider implements c {
   public final m.a.a<d0> scopeProvider;
   public final m.a.a<b0> dispatcherProvider;
   public final m.a.a<AdMediationAdapter> adapterProvider;
   public final m.a.a<Activity> activityProvider;

   public NativeInventoryProvider(
           m.a.a<d0> scopeProvider,
           m.a.a<b0> dispatcherProvider,
           m.a.a<AdMediationAdapter> adapterProvider,
           m.a.a<Activity> activityProvider) {
      this.scopeProvider = scopeProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.adapterProvider = adapterProvider;
      this.activityProvider = activityProvider;
   }

   @Override
   public Object get() {
      // A new NativeInventoryImpl is built per call. Arguments follow its constructor order:
      // scope, dispatcher, adapter, activity.
      return new NativeInventoryImpl(
              this.scopeProvider.get(),
              this.dispatcherProvider.get(),
              this.adapterProvider.get(),
              this.activityProvider.get());
   }
}
