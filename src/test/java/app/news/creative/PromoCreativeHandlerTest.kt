/*
 * Prepares one promo creative whose files already sit in a temporary folder, handing
 * PromoCreativeHandler its data, a registry with a fresh cache pool and the folder path, and
 * records every PrepareCallback call in order; the test runs this with and without an overlay URL.
 */
package app.news.creative

import android.os.Looper
import app.prepare.PrepareCallback
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import promo.image.cache.CachePool
import promo.image.cache.HandlerRegistry

/**
 * A creative's parts, read from the creative cache, report to the preparer's callback as one: one start and one
 * success, whichever parts the creative has.
 */
@RunWith(RobolectricTestRunner::class)
class PromoCreativeHandlerTest {
    private fun prepare(overlay: Boolean): List<String> {
        val dir = Files.createTempDirectory("creatives").toFile()
        // The overlay file is written in both runs, so the two runs differ only in the overlay URL
        // of the data.
        listOf("F_bg.png", "F_ov.png", "F_v.mp4").forEach { dir.resolve(it).writeBytes(byteArrayOf(1, 2, 3)) }
        val data = PromoCreativeData().apply {
            id = "c1"
            backgroundImageUrl = "http://localhost/bg.png"
            overlayImageUrl = if (overlay) "http://localhost/ov.png" else ""
            videoUrl = "http://localhost/v.mp4"
        }
        val handler = PromoCreativeHandler(data, HandlerRegistry().apply { cachePool = CachePool() }, dir.path)
        val calls = mutableListOf<String>()
        handler.prepare(object : PrepareCallback<Any> {
            override fun onStart() { calls += "start" }
            override fun onCancel() { calls += "cancel" }
            override fun onError(e: Exception) { calls += "error" }
            override fun onSuccess(value: Any?) { calls += "success" }
        }, false)
        // About one second of main-looper idling in 20 ms steps, with no early exit, so callbacks
        // posted from other threads arrive before the list is returned.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return calls
    }

    @Test
    fun backgroundOverlayAndVideoReportOneStartAndOneSuccess() {
        assertEquals(listOf("start", "success"), prepare(overlay = true))
        assertEquals(listOf("start", "success"), prepare(overlay = false))
    }
}
