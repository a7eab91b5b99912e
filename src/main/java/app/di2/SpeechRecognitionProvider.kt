/*
 * Finds SpeechRecognition implementations through Java's ServiceLoader, loads each with the
 * provided activity, and returns the one found, or null if none is registered. Finding more than
 * one throws IllegalStateException.
 */
package app.di2

import dagger.internal.Factory
import javax.inject.Provider
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.speechrecognition.SpeechRecognition
import java.util.ArrayList
import java.util.ServiceLoader

class SpeechRecognitionProvider : Factory<SpeechRecognition> {
    @JvmField
    val activityProvider: Provider<FragmentActivity>

    public constructor(activityProvider: Provider<FragmentActivity>) : super() {
        this.activityProvider = activityProvider
    }

    public override fun get(): SpeechRecognition? {
        var activity: FragmentActivity = this.activityProvider.get()
        var loadedFeatures: MutableList<SpeechRecognition> = ArrayList<SpeechRecognition>()
        // The loader searches for implementations with the class loader that loaded
        // SpeechRecognition itself.
        var classLoader: ClassLoader? = SpeechRecognition::class.java.getClassLoader()
        var serviceLoader: ServiceLoader<SpeechRecognition> = ServiceLoader.load<SpeechRecognition>(
            SpeechRecognition::class.java,
            classLoader
        )
        var iterator: Iterator<SpeechRecognition> = serviceLoader.iterator()
        while (iterator.hasNext()) {
            var newService: SpeechRecognition = iterator.next()
            // load runs on each implementation before the count check, so when there are
            // duplicates, every one has already been loaded by the time the exception is thrown.
            newService.load(activity)
            loadedFeatures.add(newService)
        }
        if (loadedFeatures.size > 1) {
            var message: String =
                "Multiple implementations available when expecting only one for: '" +
                    SpeechRecognition::class.java.getName() + '\''
            throw IllegalStateException(message)
        }
        // After the check the list holds zero or one element, so singleOrNull returns null for
        // none and the single instance otherwise.
        return loadedFeatures.singleOrNull<SpeechRecognition>()
    }
}
