package ixbenia.reward;

import ixbenia.IxbeNiaCallbacks;

/**
 * Holds the callbacks; RewardController casts them to IxbeNiaPlugin to send messages.
 */
public class PluginHolder {
    public final IxbeNiaCallbacks plugin;

    public PluginHolder(IxbeNiaCallbacks plugin) {
        this.plugin = plugin;
    }
}
