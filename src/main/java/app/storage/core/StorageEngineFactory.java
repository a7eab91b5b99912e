/*
 * Builds a UidRetrieverImpl on each get call. The UidProvider array and the dispatcher are passed
 * as memoizing providers rather than values, so the retriever fetches each when it first needs it
 * and then reuses it. The two concrete UID providers, Analytics and the CoroutineScope are
 * resolved before construction.
 */
package app.storage.core;

import analytics.core.Analytics;
import app.felis.uid.LocalFileUidProvider;
import app.felis.uid.PreferencesUidProvider;
import app.felis.uid.UidProvider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class StorageEngineFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<UidProvider[]> store;
    public final javax.inject.Provider<PreferencesUidProvider> otherUidProvider;
    public final javax.inject.Provider<LocalFileUidProvider> localUidProvider;
    public final javax.inject.Provider<Analytics> preferences;
    public final javax.inject.Provider<CoroutineScope> scope;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcher;

    public StorageEngineFactory(javax.inject.Provider<UidProvider[]> store, javax.inject.Provider<PreferencesUidProvider> otherUidProvider, javax.inject.Provider<LocalFileUidProvider> localUidProvider, javax.inject.Provider<Analytics> preferences, javax.inject.Provider<CoroutineScope> scope, javax.inject.Provider<CoroutineDispatcher> dispatcher) {
        this.store = store;
        this.otherUidProvider = otherUidProvider;
        this.localUidProvider = localUidProvider;
        this.preferences = preferences;
        this.scope = scope;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object get() {
        // DoubleCheck.provider caches the first array it returns, so later gets hand back that
        // same array object rather than asking store again.
        javax.inject.Provider valueOfprovider = dagger.internal.DoubleCheck.provider(store);
        PreferencesUidProvider uidPrefs = otherUidProvider.get();
        LocalFileUidProvider uidCache = localUidProvider.get();
        Analytics prefs = preferences.get();
        CoroutineScope executor = scope.get();
        // The dispatcher goes through the same memoizing wrapper, so the retriever receives one
        // dispatcher instance however often it calls get.
        javax.inject.Provider io = dagger.internal.DoubleCheck.provider(dispatcher);
        return new UidRetrieverImpl(valueOfprovider, uidPrefs, uidCache, prefs, executor, io);
    }
}
