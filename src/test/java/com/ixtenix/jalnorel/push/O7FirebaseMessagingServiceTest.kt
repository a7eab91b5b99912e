package com.ixtenix.jalnorel.push

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import app.push.PushService
import com.google.firebase.messaging.RemoteMessage
import com.ixtenix.sabretooth.HostProviders
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ServiceProviders

/** A5: the FCM service stores a new token, the push service registers it, and a message is shown as a notification with its buttons on its channel. */
@RunWith(RobolectricTestRunner::class)
class O7FirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun pushService() = ServiceProviders.pluginProviders().next() as PushService

    @Test
    fun aRegisteredTokenLetsAMessageShowAsANotificationWithButtonsOnItsChannel() {
        HostProviders.install()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(O7FirebaseMessagingService::class.java).create().get()

        service.onNewToken("token-1")
        pushService().registerPush(app)
        service.onMessageReceived(RemoteMessage(bundleOf(
            "short" to "Hi", "long" to "Come back", "title" to "Tom", "channelID" to "daily_gifts",
            "button1" to "Play", "action1" to "play", "button2" to "Later", "group" to "3", "from" to "sender",
        )))

        val shown = shadowOf(notifications).getNotification(1232 + 3)
        assertEquals("Tom", shadowOf(shown).contentTitle)
        assertEquals("Come back", shadowOf(shown).contentText)
        assertEquals("daily_gifts", shown.channelId)
        assertEquals("Daily gifts", notifications.getNotificationChannel("daily_gifts").name)
        assertEquals(listOf("Play", "Later"), shown.actions.map { it.title.toString() })
    }
}
