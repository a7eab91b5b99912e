/*
 * Declares an empty concrete class with only a bare companion object.
 */
package app.di.core

class NetworkProviders {
    companion object
}
