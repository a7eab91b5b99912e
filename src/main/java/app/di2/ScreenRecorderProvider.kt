/*
 * Builds a FelisScreenRecorderBinding from the activity, the shared messenger, a JsonParser and
 * the recorder that screen.recording.ScreenRecorderProvider returns for that activity. A new
 * binding is created on each get; AppComponent caches it, so one exists per component.
 */
package app.di2

import androidx.fragment.app.FragmentActivity
import app.cache.log.JsonParser
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.screenrecorder.FelisScreenRecorderBinding
import com.ixtenix.engine.screenrecorder.ScreenRecorderBinding
import dagger.internal.Factory
import javax.inject.Provider

public class ScreenRecorderProvider(
    private val activityProvider: Provider<FragmentActivity>,
    private val messengerProvider: Provider<EngineMessenger>,
    private val jsonParserProvider: Provider<JsonParser>
) : Factory<ScreenRecorderBinding> {

    /**
     * Fetches the activity once and passes the same object both to the binding and to the recorder
     * lookup.
     */
    override fun get(): ScreenRecorderBinding {
        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val jsonParser = jsonParserProvider.get()
        return checkNotNull(
            FelisScreenRecorderBinding(
                activity,
                screen.recording.ScreenRecorderProvider.getRecorder(activity),
                messenger,
                jsonParser
            )
        )
    }
}
