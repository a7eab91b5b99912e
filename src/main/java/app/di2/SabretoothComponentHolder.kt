/*
 * Declares a holder that exposes an ApplicationComponent through a read-only property.
 */
package app.di2

public interface SabretoothComponentHolder {
    public val component: ApplicationComponent
}
