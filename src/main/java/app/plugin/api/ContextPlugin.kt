/*
 * Declares a Context loader that also registers PluginCallback handlers under a name.
 */
package app.plugin.api

import android.content.Context
import felis.callback.Loader

public interface ContextPlugin : Loader<Context> {
    public fun register(name: String, callback: PluginCallback)
}
