/*
 * Runs billing work only after the service connection is up. execute switches to the scope's
 * context and calls connect, which either returns at once, waits on a connect attempt already in
 * progress, or starts a new attempt. It starts one by handing the internal listener to the
 * connection provider. The listener's callbacks set the connected flag and complete or fail the
 * shared deferred, and connect logs the time taken either way.
 */
package app.billing2

import analytics.core.Analytics
import android.os.SystemClock
import app.billing.event.ServiceConnectionEvent
import felis.provider.Logs
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ServiceConnectionImpl(
    private val scope: CoroutineScope,
    private val analytics: Analytics,
) : BillingConnection {

    /**
     * Must be set through setConnectionListener before the first execute; otherwise connect fails
     * with Kotlin's uninitialized lateinit error.
     */
    private lateinit var connectionProvider: BillingConnection.ConnectionListener
    private var connected = false
    /**
     * Non-null only while an attempt is pending, so concurrent callers wait on the same attempt
     * instead of starting a second one.
     */
    private var connectDeferred: CompletableDeferred<Unit>? = null

    /**
     * Both callbacks update state inside scope.launch, so the changes run on the scope and not on
     * the thread that invoked the callback.
     */
    private val connectionListener: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected() {
            scope.launch {
                Logs.getLogger()
                connected = true
                connectDeferred?.complete(Unit)
                connectDeferred = null
            }
        }

        override fun onServiceDisconnected(exception: ServiceConnection.ServiceConnectionException) {
            scope.launch {
                Logs.getLogger()
                // After a disconnect the next execute sees connected as false and starts a fresh
                // attempt, while any caller still waiting gets the exception.
                connected = false
                connectDeferred?.completeExceptionally(exception)
                connectDeferred = null
            }
        }
    }

    /**
     * Any exception from connect propagates here, so block runs only after a successful
     * connection.
     */
    override suspend fun <T> execute(block: suspend () -> T): T = withContext(scope.coroutineContext) {
        connect()
        block()
    }

    override fun setConnectionListener(connectionProvider: BillingConnection.ConnectionListener) {
        this.connectionProvider = connectionProvider
    }

    private suspend fun connect() {
        if (connected) {
            return
        } else {
            // A waiter that joins an existing attempt returns or throws with it, but only the
            // caller that started the attempt logs analytics.
            connectDeferred?.let {
                it.await()
                return
            }
        }

        val deferred = CompletableDeferred<Unit>()
        connectDeferred = deferred

        // For example, a start of 1000 ms and a callback at 1250 ms on the elapsed-realtime clock
        // log 250 ms.
        val connectionStartTime = SystemClock.elapsedRealtime()
        connectionProvider.onConnected(connectionListener)

        // A failure is logged with its duration, the false flag and the exception message, then
        // rethrown so execute never runs the block.
        try {
            deferred.await()
        } catch (e: ServiceConnection.ServiceConnectionException) {
            val connectionTimeMs = SystemClock.elapsedRealtime() - connectionStartTime
            analytics.logEventIfActive(ServiceConnectionEvent(
                connectionTimeMs,
                false,
                e.message,
            ))
            throw e
        }

        val connectionTimeMs = SystemClock.elapsedRealtime() - connectionStartTime
        analytics.logEventIfActive(ServiceConnectionEvent(
            connectionTimeMs,
            true,
            null,
        ))
    }
}
