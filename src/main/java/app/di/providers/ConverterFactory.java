/*
 * Turns the list of AppInventoryContext values into one AdItemCallback by handing the whole list
 * to ProviderModules.createAdProviderService. It throws NullPointerException if that call returns
 * null.
 */
package app.di.providers;

import dagger.internal.Factory;
import javax.inject.Provider;

import ad.core.callback.AdItemCallback;

import app.di.inventory.wrapper.AppInventoryContext;

import dagger.internal.Preconditions;

import java.util.List;

public final class ConverterFactory implements Factory<AdItemCallback> {

    public final Provider<List<AppInventoryContext>> pluginsProvider;

    public ConverterFactory(Provider<List<AppInventoryContext>> pluginsProvider) {
        this.pluginsProvider = pluginsProvider;
    }

    @Override
    public AdItemCallback get() {
        return adaptList(
                pluginsProvider.get()
        );
    }

    /**
     * Callable without a factory instance. get() takes one list from pluginsProvider per call, so
     * each call builds a new callback unless the caller memoizes it, as InventoryComponent does.
     */
    public static AdItemCallback adaptList(List<AppInventoryContext> plugins) {
        AdItemCallback callback = ProviderModules.createAdProviderService(plugins);
        Preconditions.checkNotNullFromProvides(callback);
        return callback;
    }
}
