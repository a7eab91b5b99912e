/*
 * Checks that the messenger EngineBindingFactory builds for a started UnityEngineActivity holds
 * messages back and later sends them in order. What reached the engine is read from
 * UnityPlayer.sentMessages. waitForMessages polls for up to five seconds and then waits 100 ms
 * more. So it also catches extra messages, and it returns an empty list when nothing arrives.
 */
package app.binding

import app.unity.UnityEngineActivity
import com.ixtenix.engine.messaging.EngineMessenger
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class EngineMessengerImplTest {
    private fun waitForMessages(count: Int): List<String> {
        val end = System.currentTimeMillis() + 5000
        while (UnityPlayer.sentMessages.size < count && System.currentTimeMillis() < end) {
            Thread.sleep(10)
        }
        Thread.sleep(100)
        return UnityPlayer.sentMessages.toList()
    }

    @Test
    fun queuesUntilTheEngineIsLoadedAndTheAppIsReadyThenSendsInOrder() {
        // sentMessages is shared static state, so it is emptied first.
        UnityPlayer.sentMessages.clear()
        val activity = Robolectric.buildActivity(UnityEngineActivity::class.java).setup().get()
        val messenger: EngineMessenger = EngineBindingFactory(Provider { activity }).get()

        messenger.sendMessage("PromoNewsPlugin", "SetNewsReady", "true")
        messenger.sendEvent("_OnFirst", "1")
        // flushMessages alone sends nothing here, so the queued pair is still held.
        messenger.flushMessages()
        assertEquals(emptyList<String>(), waitForMessages(1))

        // clearMessages does not drop the queued pair: after it and one more send, all three
        // arrive in send order. A call with only methodName goes to NativeInterface with empty
        // parentheses.
        messenger.clearMessages()
        messenger.sendMessage(methodName = "_OnSecond")
        assertEquals(
            listOf("PromoNewsPlugin.SetNewsReady(true)", "NativeInterface._OnFirst(1)", "NativeInterface._OnSecond()"),
            waitForMessages(3)
        )
    }
}
