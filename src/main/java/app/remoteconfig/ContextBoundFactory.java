package app.remoteconfig;

import android.content.Context;

import app.cache.log.JsonParser;

/**
 * Resolves the context and JsonParser on every call. Each call returns a new SharedPrefsMetadata
 * built from both.
 */
public final class ContextBoundFactory implements l.b.c {

    public final m.a.a<Context> contextProvider;

    public final m.a.a<JsonParser> repositoryProvider;

    public ContextBoundFactory(m.a.a<Context> contextProvider, m.a.a<JsonParser> repositoryProvider) {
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
