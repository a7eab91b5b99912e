/*
 * Lists the cache directory's file names oldest first, skipping the metadata file and ".temp"
 * files, and adds each listed file's length to the owner's totalSize.
 */
package app.cache.store

import java.io.File

class CacheFileLister(private val owner: StorageCacheImpl) : () -> LinkedHashSet<String> {
    override fun invoke(): LinkedHashSet<String> {
        val children = LinkedHashSet<String>()
        // A null listing from listFiles yields an empty set.
        owner.dir.get().listFiles()?.apply {
            // Oldest files first
            if (size > 1) sortWith(FileModifiedComparator<File>())
            for (child in this) {
                val name = child.name
                if (name != StorageCacheMetadata.FILENAME && !name.endsWith(".temp")) {
                    owner.totalSize += child.length()
                    children += name
                }
            }
        }
        return children
    }
}
