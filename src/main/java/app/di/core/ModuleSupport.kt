/*
 * Declares an empty abstract class with only a bare companion object.
 */
package app.di.core

abstract class ModuleSupport {
    companion object
}
