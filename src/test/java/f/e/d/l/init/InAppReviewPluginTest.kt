package f.e.d.l.init

import com.ixtenix.sabretooth.EngineHost
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The engine's launchInAppReview finds the review plugin through ServiceLoader and asks Play for a review flow. */
@RunWith(RobolectricTestRunner::class)
class InAppReviewPluginTest {
    @Test
    fun launchInAppReviewRequestsAReviewFlowAndLaunchesNothingWithoutPlayStore() {
        val activity = EngineHost.start()

        activity.launchInAppReview()
        EngineHost.idle()

        // The host has no Play Store, so the review service answers the request with an error and no review shows.
        val playCore = ShadowLog.getLogsForTag("PlayCore").map { it.msg }
        assertTrue(playCore.toString(), playCore.any { it.contains("requestInAppReview (${activity.packageName})") })
        assertTrue(playCore.toString(), playCore.any { it.contains("Play Store app is either not installed") })
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
