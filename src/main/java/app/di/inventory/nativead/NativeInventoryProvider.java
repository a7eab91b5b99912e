/*
 * Builds a NativeInventoryImpl from a coroutine scope, a coroutine dispatcher, an
 * AdMediationAdapter and an Activity, in the same shape as the banner factory. The constructor
 * stores the four providers. Each get call resolves them and passes the results straight into a
 * new NativeInventoryImpl constructor.
 */
package app.di.inventory.nativead;

import javax.inject.Provider;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class NativeInventoryProvider implements Factory {
   public final Provider<CoroutineScope> scopeProvider;
   public final Provider<CoroutineDispatcher> dispatcherProvider;
   public final Provider<AdMediationAdapter> adapterProvider;
   public final Provider<Activity> activityProvider;

   public NativeInventoryProvider(
           Provider<CoroutineScope> scopeProvider,
           Provider<CoroutineDispatcher> dispatcherProvider,
           Provider<AdMediationAdapter> adapterProvider,
           Provider<Activity> activityProvider) {
      this.scopeProvider = scopeProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.adapterProvider = adapterProvider;
      this.activityProvider = activityProvider;
   }

   @Override
   public Object get() {
      // The arguments are evaluated left to right, so the scope provider is queried first and the
      // activity provider last. An exception from any of them prevents construction.
      return new NativeInventoryImpl(
              this.scopeProvider.get(),
              this.dispatcherProvider.get(),
              this.adapterProvider.get(),
              this.activityProvider.get());
   }
}
