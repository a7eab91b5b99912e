/*
 * Lazy holder, usable as a property delegate, that builds its value once under a lock and can be
 * reset to build again on next access; Singleton.instance marks the unset state.
 */
package app.util

import kotlin.reflect.KProperty

class SynchronizedLazy<T : Any>(private val initializer: () -> T) {

    private val lock = Any()

    @Volatile
    private var value: Any? = Singleton.instance

    @Suppress("UNCHECKED_CAST")
    fun getValue(): T = findOrSet(initializer)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = findOrSet(initializer)

    /**
     * The volatile field is read without the lock first, then again under it before initializer
     * runs.
     */
    private fun findOrSet(initializer: () -> T): T =
        value.takeIf { it != Singleton.instance } as T? ?: synchronized(lock) {
            value.takeIf { it != Singleton.instance } as T? ?: with(initializer()) {
                this.also { value = it }
            }
        }

    fun reset() {
        if (value == Singleton.instance) return
        synchronized(lock) {
            value = Singleton.instance
        }
    }
}
