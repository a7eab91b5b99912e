/*
 * Declares an empty interface whose only member is an empty companion object.
 */
package app.felis.constants

interface ConstantsContract {
    companion object
}
