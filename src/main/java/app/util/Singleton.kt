package app.util

/**
 * Singleton object.
 */
object Singleton {
    val instance: Singleton get() = this
}
