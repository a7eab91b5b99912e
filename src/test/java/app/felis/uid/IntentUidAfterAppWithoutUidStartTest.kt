package app.felis.uid

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * C4, as [IntentUidStartTest], with another of the publisher's apps found first that has no ".UID" activity:
 * the lookup goes on to the next app, whose UID is kept.
 */
@RunWith(RobolectricTestRunner::class)
class IntentUidAfterAppWithoutUidStartTest {
    @Test
    fun theUidOfALaterAppIsKeptWhenAnEarlierOneHasNoUidActivity() {
        val alpha = ComponentName("com.examplegames.alpha", "com.examplegames.alpha.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(alpha)
            addIntentFilterForActivity(alpha, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        IntentUidStartTest().theUidAnotherAppHandsOverThroughItsUidActivityIsKept()
    }
}
