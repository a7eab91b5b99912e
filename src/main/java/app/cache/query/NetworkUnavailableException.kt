/*
 * HttpTaskException with a fixed message and no status code.
 */
package app.cache.query

public class NetworkUnavailableException : HttpTask.HttpTaskException("Network is unavailable")
