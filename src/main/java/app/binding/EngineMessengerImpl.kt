/*
 * Buffers outgoing engine messages and forwards them to the engine binding only after two separate
 * signals have both arrived. sendMessage and sendEvent put messages into an unbounded channel from
 * coroutines on a worker-executor scope. flushMessages marks the engine loaded and clearMessages
 * marks messaging ready, and each then calls startSendingMessages. Once both flags are true, a
 * coroutine drains the channel into engineBinding.sendMessage and records a breadcrumb for each
 * message.
 */
package app.binding

import app.concurrent.Dispatchers
import app.errorreporting.BreadcrumbKind
import app.errorreporting.ErrorReporter
import app.links.Logger2
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.messaging.EngineMessenger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class EngineMessengerImpl(private val engineBinding: EngineBinding) : EngineMessenger {

    private val engineLoaded = AtomicBoolean(false)
    private val readyToSend = AtomicBoolean(false)
    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.workerExecutor().asCoroutineDispatcher() + SupervisorJob())
    /**
     * Unlimited capacity means send never suspends, so messages pile up until draining starts.
     */
    private val messageChannel = Channel<EngineMessage>(Channel.UNLIMITED)

    private fun reportBreadcrumb(message: EngineMessage) {
        ErrorReporter.notifyWithMetadata(
            message.methodName,
            mapOf(
                "Object name" to message.objectName,
                "Data" to message.data
            ),
            BreadcrumbKind.Log
        )
    }

    override fun sendMessage(objectName: String, methodName: String, data: String) {
        Logger2.logFormat("EngineMessenger", "Posting: sendMessage: %s, %s, %s", objectName, methodName, data)
        // The call returns at once; order between posts depends on how the launched coroutines are
        // scheduled.
        scope.launch {
            messageChannel.send(EngineMessage(objectName, methodName, data))
        }
    }

    override fun sendEvent(methodName: String, data: String) {
        // Events are plain messages addressed to the "NativeInterface" object.
        sendMessage("NativeInterface", methodName, data)
    }

    override fun flushMessages() {
        Logger2.log("EngineMessenger", "Engine loaded")
        engineLoaded.set(true)
        startSendingMessages()
    }

    override fun clearMessages() {
        Logger2.log("EngineMessenger", "Ready to send messages")
        readyToSend.set(true)
        startSendingMessages()
    }

    // Queued messages are delivered only once the engine is loaded and messaging is ready.
    fun startSendingMessages() {
        if (engineLoaded.get() && readyToSend.get()) {
            Logger2.log("EngineMessenger", "Start sending messages")
            scope.launch {
                // The flow waits for new elements, so messages posted after draining begins are
                // forwarded too.
                messageChannel.consumeAsFlow().collect { message ->
                    Logger2.logFormat("EngineMessenger", "Calling: sendMessage: paused = %s, %s, %s", message.objectName, message.methodName, message.data)
                    engineBinding.sendMessage(message.objectName, message.methodName, message.data)
                    // The breadcrumb is recorded after delivery, with methodName as its message
                    // and object name and data as metadata.
                    reportBreadcrumb(message)
                }
            }
        }
    }
}
