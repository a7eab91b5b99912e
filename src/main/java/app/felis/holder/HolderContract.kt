/*
 * Declares an empty interface whose only member is an empty companion object.
 */
package app.felis.holder

interface HolderContract {
    companion object
}
