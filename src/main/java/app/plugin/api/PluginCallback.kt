/*
 * Declares an empty callback type that ContextPlugin.register accepts together with a name.
 */
package app.plugin.api

public interface PluginCallback
