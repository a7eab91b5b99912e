/*
 * Finds ScreenRecorder implementations with ServiceLoader, loads each with the activity, and keeps
 * the result in a LifecycleOwnerCache keyed by activity. It returns null when none is registered.
 */
package screen.recording

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.util.LifecycleOwnerCache
import java.util.ServiceLoader

object ScreenRecorderProvider {

    private val recorderCache = LifecycleOwnerCache<ScreenRecorder?>()

    fun getRecorder(activity: FragmentActivity): ScreenRecorder? {
        return recorderCache.getOrCreate(activity) {
            val recorders = ServiceLoader.load(ScreenRecorder::class.java, ScreenRecorder::class.java.classLoader)
                .run { iterator().asSequence().toList() }
                .run { map { it.load(activity); it } }

            check(recorders.size <= 1) { "Multiple implementations available when expecting only one for: '${ScreenRecorder::class.java.name}'" }

            recorders.firstOrNull()
        }
    }

}
