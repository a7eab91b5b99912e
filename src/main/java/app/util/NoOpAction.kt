/*
 * A no-argument function object whose invoke does nothing.
 */
package app.util

class NoOpAction : () -> Unit {
    override fun invoke() {}
}
