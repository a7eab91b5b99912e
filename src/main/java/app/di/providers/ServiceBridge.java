/*
 * Wraps an Analytics instance as an AdStateListener, keeping it in one public field.
 */
package app.di.providers;

public final class ServiceBridge implements ad.core.callback.AdStateListener {
    public final analytics.core.Analytics adapter;

    public ServiceBridge(final analytics.core.Analytics adapter) {
        this.adapter = adapter;
    }
}
