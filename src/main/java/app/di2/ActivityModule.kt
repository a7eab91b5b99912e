/*
 * Declares an abstract class whose only member is an empty companion object.
 */
package app.di2

public abstract class ActivityModule {
    public companion object
}
