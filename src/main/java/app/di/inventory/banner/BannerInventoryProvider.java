/*
 * Builds a MediumRectangleImpl for the dependency graph from four providers: a coroutine scope, a
 * coroutine dispatcher, an AdMediationAdapter and an Activity. The constructor only stores the
 * providers and resolves nothing. Each get call resolves all four and constructs a new
 * MediumRectangleImpl.
 */
package app.di.inventory.banner;

import javax.inject.Provider;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BannerInventoryProvider implements Factory {
   public final Provider<CoroutineScope> scopeProvider;
   public final Provider<CoroutineDispatcher> dispatcherProvider;
   public final Provider<AdMediationAdapter> adapterProvider;
   public final Provider<Activity> activityProvider;

   public BannerInventoryProvider(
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
      // Java evaluates these arguments left to right, so the providers are queried in parameter
      // order: scope, dispatcher, adapter, activity.
      return new MediumRectangleImpl(
              this.scopeProvider.get(),
              this.dispatcherProvider.get(),
              this.adapterProvider.get(),
              this.activityProvider.get());
   }
}
