/*
 * Exception with a message and, optionally, the cause it wraps.
 */
package app.cache.prefs

class ServiceDiscoveryException : Exception {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
