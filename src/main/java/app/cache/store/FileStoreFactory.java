/*
 * Builds a StorageCacheMetadata on each get call from a File provider and a dispatcher.
 */
package app.cache.store;

import java.io.File;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FileStoreFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<File> file;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcher;

    public FileStoreFactory(javax.inject.Provider<File> file, javax.inject.Provider<CoroutineDispatcher> dispatcher) {
        this.file = file;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object get() {
        // DoubleCheck.provider memoizes, so every get on this wrapper returns the one File first
        // produced. The File is not resolved until StorageCacheMetadata asks for it.
        javax.inject.Provider valueOffile = dagger.internal.DoubleCheck.provider(file);
        CoroutineDispatcher io = dispatcher.get();
        return new StorageCacheMetadata(valueOffile, io);
    }
}
