/*
 * Exception that carries the HTTP status code alongside the message text.
 */
package app.net.http

class HttpException(val statusCode: Int, message: String) : Exception(message)
