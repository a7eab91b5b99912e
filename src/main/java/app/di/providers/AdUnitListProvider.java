/*
 * Supplies the list of AppInventoryContext entries by resolving a Context and passing it to
 * ProviderModules.loadExternalSdkFactories.
 */
package app.di.providers;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import app.di.inventory.wrapper.AppInventoryContext;


import dagger.internal.Factory;

import java.util.List;

public final class AdUnitListProvider implements Factory {
   public final Provider<Context> contextProvider;

   public AdUnitListProvider(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public Object get() {
      return provideAdUnitList(this.contextProvider.get());
   }

   /**
    * Static, so it can be called without a factory instance. A null list makes checkNotNull throw
    * NullPointerException, while an empty list passes through unchanged.
    */
   public static List<AppInventoryContext> provideAdUnitList(Context context) {
      List<AppInventoryContext> list = ProviderModules.loadExternalSdkFactories(context);
      // Provided values must not be null
      Preconditions.checkNotNull(list);
      return list;
   }
}
