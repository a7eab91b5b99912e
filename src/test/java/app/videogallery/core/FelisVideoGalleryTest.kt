package app.videogallery.core

import android.content.Intent
import android.net.Uri
import com.ixtenix.sabretooth.EngineHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The engine opens the video gallery; an external URL opens a viewer and the session ends when the player comes back. */
@RunWith(RobolectricTestRunner::class)
class FelisVideoGalleryTest {
    @Test
    fun externalGalleryOpensAViewerAndEndsTheSessionOnReturn() {
        val activity = EngineHost.start()
        EngineHost.engineReady(activity)

        activity.openVideoGallery("https://videos.example.com/cinema", null)
        val started = EngineHost.awaitStarted(activity)
        assertNotNull(started)
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals(Uri.parse("https://videos.example.com/cinema"), started!!.data)
        // The tracker keeps the open session until the player comes back from the viewer.
        val session = FelisVideoGallery.tracker.javaClass.getDeclaredField("session").apply { isAccessible = true }
        assertTrue(EngineHost.await { session.get(FelisVideoGallery.tracker) != null })

        EngineHost.controller.pause().resume()
        assertTrue(EngineHost.await { session.get(FelisVideoGallery.tracker) == null })

        // No URL the gallery can open: the engine is told the dialog was cancelled.
        activity.openVideoGallery("not a url", null)
        assertTrue("NativeInterface._NativeDialogCancelled()" in EngineHost.awaitSent("NativeInterface._NativeDialogCancelled()"))
    }
}
