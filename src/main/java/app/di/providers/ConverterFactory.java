package app.di.providers;

import ad.core.callback.AdItemCallback;

import app.di.inventory.wrapper.AppInventoryContext;

import common.NullChecks;

import java.util.List;

/**
 * Turns the list from pluginsProvider into an AdItemCallback through NavidadFactories. The list is
 * fetched again on each get().
 */
public final class ConverterFactory implements l.b.c<AdItemCallback> {

    public final m.a.a<List<AppInventoryContext>> pluginsProvider;

    public ConverterFactory(m.a.a<List<AppInventoryContext>> pluginsProvider) {
        this.pluginsProvider = pluginsProvider;
    }

    @Override
    public AdItemCallback get() {
        return adaptList(
                pluginsProvider.get()
        );
    }

    /**
     * Static, so the same conversion can run on a list directly, without a factory instance.
     */
    public static AdItemCallback adaptList(List<AppInventoryContext> plugins) {
        AdItemCallback callback = NavidadFactories.createAdProviderService(plugins);
        NullChecks.checkNotNullFromProvides(callback);
        return callback;
    }
}
