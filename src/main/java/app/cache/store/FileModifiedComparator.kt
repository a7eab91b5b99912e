package app.cache.store

import app.news.CoroutineUtils
import java.io.File

/**
 * Oldest first; files that no longer exist report 0 and sort first.
 */
class FileModifiedComparator<T : File> : Comparator<File> {
    override fun compare(lhs: File, rhs: File): Int {
        return CoroutineUtils.compareLongs(lhs.lastModified(), rhs.lastModified())
    }
}
