/*
 * Exception built from an error code and a message, the message becoming its text.
 */
package app.ads.error

class AdException(errorCode: Int, message: String) : Exception(message)
