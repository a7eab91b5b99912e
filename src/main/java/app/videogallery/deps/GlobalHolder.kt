/*
 * Declares an empty interface with a companion object, so the bare name GlobalHolder can be used
 * as a value.
 */
package app.videogallery.deps

interface GlobalHolder {
    companion object
}
