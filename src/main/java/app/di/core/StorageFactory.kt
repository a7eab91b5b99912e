package app.di.core

import app.cache.store.StorageCacheImpl
import app.cache.store.StorageCacheMetadata
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/**
 * Provides the storage cache kept in the storage directory.
 */
internal class StorageFactory(
    private val dirProvider: Provider<File>,
    private val storageMetadataProvider: Provider<StorageCacheMetadata>,
    private val scopeProvider: Provider<CoroutineScope>
) : Factory<StorageCacheImpl> {
    /**
     * Returns a new [StorageCacheImpl]; the directory is resolved lazily.
     */
    override fun get(): StorageCacheImpl {
        // DoubleCheck.lazy resolves dirProvider at most once, on first use. Metadata and scope are
        // resolved now, and each get() builds a new cache.
        return Preconditions.checkNotNullFromProvides(
            StorageCacheImpl(
                DoubleCheck.lazy(dirProvider),
                storageMetadataProvider.get(),
                scopeProvider.get()
            )
        )
    }
}
