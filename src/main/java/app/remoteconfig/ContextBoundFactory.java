/*
 * Builds a SharedPrefsMetadata from the Context and the JsonParser, resolving both suppliers on
 * every get() call, so each call returns a new SharedPrefsMetadata over whatever those suppliers
 * hand back.
 */
package app.remoteconfig;

import android.content.Context;

import app.cache.log.JsonParser;

public final class ContextBoundFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<JsonParser> repositoryProvider;

    public ContextBoundFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<JsonParser> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SharedPrefsMetadata get() {
        Context f = contextProvider.get();
        JsonParser remoteConfigRepo = repositoryProvider.get();
        SharedPrefsMetadata sharedPrefsMetadata = new SharedPrefsMetadata(f, remoteConfigRepo);
        return sharedPrefsMetadata;
    }
}
