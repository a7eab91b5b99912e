/*
 * Creates a LocalFileUidProvider on each get call from a Context, an Analytics instance and a
 * CoroutineDispatcher, all resolved eagerly in that order.
 */
package app.felis.uid;

import android.content.Context;

import analytics.core.Analytics;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DiskStoreFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> context;
    /**
     * The field preferences supplies Analytics, not a preferences type; get stores it in a local
     * named prefs.
     */
    public final javax.inject.Provider<Analytics> preferences;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcher;

    public DiskStoreFactory(javax.inject.Provider<Context> context, javax.inject.Provider<Analytics> preferences, javax.inject.Provider<CoroutineDispatcher> dispatcher) {
        this.context = context;
        this.preferences = preferences;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object get() {
        Context context = this.context.get();
        Analytics prefs = preferences.get();
        CoroutineDispatcher io = dispatcher.get();
        return new LocalFileUidProvider(context, prefs, io);
    }
}
