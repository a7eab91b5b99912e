/*
 * Creates a new FelisDreamBubbleBinding on every get() call from the current values of the layout,
 * messenger and ad inventory providers. Nothing is cached here, so provider scoping decides
 * whether instances are shared.
 */
package app.felis.dreambubble;

import android.widget.RelativeLayout;

import com.ixtenix.engine.messaging.EngineMessenger;

import f.e.d.m.inventory.AdInventories;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OverlayFactory implements Factory {
    public final Provider<RelativeLayout> layoutProvider;
    public final Provider<EngineMessenger> messengerProvider;
    public final Provider<AdInventories> feedProvider;

    @Override
    public Object get() {
        // The providers are queried in constructor-argument order: layout, messenger, then feed.
        return new FelisDreamBubbleBinding(this.layoutProvider.get(), this.messengerProvider.get(), this.feedProvider.get());
    }

    public OverlayFactory(Provider<RelativeLayout> layoutProvider, Provider<EngineMessenger> messengerProvider, Provider<AdInventories> feedProvider) {
        this.layoutProvider = layoutProvider;
        this.messengerProvider = messengerProvider;
        this.feedProvider = feedProvider;
    }
}
