/*
 * Orders files by last-modified time, oldest first, for sorting directory listings.
 */
package app.cache.store

import java.io.File

class FileModifiedComparator<T : File> : Comparator<File> {
    override fun compare(lhs: File, rhs: File): Int {
        return compareValues(lhs.lastModified(), rhs.lastModified())
    }
}
