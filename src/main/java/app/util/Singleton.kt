package app.util

/**
 * Singleton object.
 */
object Singleton
