/*
 * Declares an empty interface with only a bare companion object.
 */
package app.di.core

interface ApiKeys {

    companion object
}
