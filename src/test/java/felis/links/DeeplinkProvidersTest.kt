/*
 * Checks the deeplink handler DeeplinkProviders gives for an activity: repeated calls return the
 * same handler. A cold-start intent whose link query parameter holds an encoded URL stores that
 * URL decoded. A later intent without data keeps the stored link, and clearing removes it.
 */
package felis.links

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import felis.links.provider.DeeplinkProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeeplinkProvidersTest {

    @Test
    fun coldStartLinkIsStoredKeptAndCleared() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val handler = DeeplinkProviders.getDeeplinkHandler(activity)!!
        assertSame(handler, DeeplinkProviders.getDeeplinkHandler(activity))

        val link = "https://example.org/game?id=7"
        // The link is Uri.encode'd into the link query parameter, so the stored value equals the
        // original only once it has been decoded.
        handler.onColdStartIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.page.link/?link=" + Uri.encode(link))))
        // The stored link is checked only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(link, handler.getStoredDeeplink())

        // An intent without a link leaves the stored one in place.
        handler.onNewIntent(Intent(Intent.ACTION_MAIN))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(link, handler.getStoredDeeplink())

        handler.clearStoredDeeplink()
        assertNull(handler.getStoredDeeplink())
    }
}
