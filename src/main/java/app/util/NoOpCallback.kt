/*
 * Function object of type () -> Unit whose invoke does nothing.
 */
package app.util

class NoOpCallback : () -> Unit {
    override fun invoke() {

    }
}
