/*
 * Wraps a result value; fromCache defaults to false.
 */
package app.cache.query

public class Outcome<T>(public val value: T, public val fromCache: Boolean = false)
