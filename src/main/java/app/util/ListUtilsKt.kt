/*
 * List extensions that lock on the list object itself, so they exclude each other only when every
 * access to that list goes through this same monitor.
 */
package app.util

inline fun <T> List<T>.findFirstSynchronized(predicate: (T) -> Boolean): T? {
    synchronized(this) {
        for (item in this) {
            if (predicate(item)) {
                return item
            }
        }
        return null
    }
}

inline fun <T> MutableList<T>.addSynchronized(item: T, requireUnique: Boolean = true) {
    synchronized(this) {
        if (!requireUnique || !this.contains(item)) {
            this.add(item)
        }
    }
}

/**
 * Copies under the lock and runs call outside it, so call does not hold the lock and may change
 * the list without disturbing this iteration.
 */
inline fun <T> List<T>.forEachSynchronized(call: (T) -> Unit) {
    synchronized(this) {
        ArrayList(this)
    }.forEach(call)
}

inline fun <T> MutableList<T>.removeSynchronized(item: T) {
    synchronized(this) {
        this.remove(item)
    }
}

inline fun <T> MutableList<T>.replaceAllSynchronized(items: List<T>) {
    synchronized(this) {
        this.clear()
        this.addAll(items)
    }
}
