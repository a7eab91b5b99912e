package app.promo

import android.os.Looper
import app.di.providers.InventoryComponent
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import f.e.d.m.inventory.FullScreenInventories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Promo news as the engine asks for it (getPromoNewsManager): manual news goes through the ad inventory while
 * the adapter serves it; auto news, which the adapter has no app-open ad for, falls back to the news manager.
 */
@RunWith(RobolectricTestRunner::class)
class PromoNewsPluginTest {
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    fun manualNewsThroughTheInventoryAutoNewsFallsBackToTheNewsManager() {
        System.setProperty("robolectric.createActivityContexts", "true")
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.readyToReceiveMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        val news = activity.getPromoNewsManager()
        news.initNews()
        settle()
        UnityPlayer.sentMessages.clear()

        news.openManualNews()
        settle()
        val adapter = (FullScreenInventories.getInventory(activity) as InventoryComponent).eventBus.get() as O7AdsNavidad
        assertEquals("show:showNativeCard", adapter.calls.last())
        // Closed, the manual news button is loaded again.
        assertEquals(listOf("PromoNewsPlugin.SetNewsClosed(true)"), UnityPlayer.sentMessages.toList())

        UnityPlayer.sentMessages.clear()
        news.openZenmeVia()
        settle()
        assertEquals(
            listOf("PromoNewsPlugin.SetNewsClosed(false)", "NativeInterface._NativeDialogCancelled()"),
            UnityPlayer.sentMessages.toList()
        )
        // Closed and cancelled, the engine runs on.
        val player = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer").apply { isAccessible = true }.get(activity) as UnityPlayer
        assertFalse(player.isPaused)
    }
}
