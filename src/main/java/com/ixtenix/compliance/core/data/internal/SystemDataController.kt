/*
 * Supplies advertising id information and refreshes it in the background each time the process
 * comes to the foreground. Construction loads at most one AdvertisingIdRetriever through
 * ServiceLoader, registers with the process lifecycle and starts a first refresh. A refresh
 * launches a coroutine on the main dispatcher that stores the retrieved info, reports readiness to
 * the listener and counts down a latch. fetchComplianceData waits up to two seconds on that latch
 * before returning the stored info. canRefresh allows one refresh per start: a refresh clears it
 * and onStop sets it again.
 */
package com.ixtenix.compliance.core.data.internal

import advertising.id.AdvertisingIdInfo
import advertising.id.AdvertisingIdRetriever
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.compliance.data.ComplianceSource
import app.compliance.preferences.ReadyStateListener
import felis.provider.Logs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory
import java.util.ServiceLoader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

internal class SystemDataController(
    private val listener: ReadyStateListener,
    private val context: Context,
) : ComplianceSource, CoroutineScope, DefaultLifecycleObserver {

    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    // Loads the single available retriever implementation, if any.
    private val retriever: AdvertisingIdRetriever? = run {
        val iterator = ServiceLoader.load(
            AdvertisingIdRetriever::class.java,
            AdvertisingIdRetriever::class.java.classLoader
        ).iterator()
        val implementations = ArrayList<AdvertisingIdRetriever>()
        while (iterator.hasNext()) {
            val implementation = iterator.next()
            // Each implementation gets the context inside the loop, so when several exist, all of
            // them are loaded before the exception is thrown.
            implementation.load(context)
            implementations.add(implementation)
        }
        if (implementations.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${AdvertisingIdRetriever::class.java.simpleName}'"
            )
        }
        implementations.firstOrNull()
    }

    private var advertisingIdInfo: AdvertisingIdInfo? = null
    private var canRefresh = true

    /**
     * Each refresh replaces this latch, but a waiter keeps the instance it captured, so counting
     * down an old latch still releases it.
     */
    private var latch = CountDownLatch(1)

    /**
     * This block runs after the property initializers above, so retriever and latch already exist
     * when the first refresh starts.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        refreshAdvertisingIdInfo()
    }

    override suspend fun fetchComplianceData(): AdvertisingIdInfo? = withContext(Dispatchers.IO) {
        // The latch is captured because a refresh may swap the field while this call waits. On
        // timeout it is counted down so that later callers sharing it return at once instead of
        // waiting another two seconds.
        val currentLatch = latch
        try {
            val reachedZero = currentLatch.await(2, TimeUnit.SECONDS)
            if (!reachedZero) {
                currentLatch.countDown()
            }
        } catch (e: InterruptedException) {
            // Only the logger and the marker are looked up; nothing is written.
            Logs.logger()
            MarkerFactory.getMarker("Compliance")
        }

        Logs.logger()
        MarkerFactory.getMarker("Compliance")
        getComplianceData()

        getComplianceData()
    }

    @Synchronized
    override fun getComplianceData(): AdvertisingIdInfo? {
        return advertisingIdInfo
    }

    private fun refreshAdvertisingIdInfo() {
        if (!canRefresh) {
            return
        }

        canRefresh = false
        // Releasing the old latch first lets any caller still waiting on it go on, rather than run
        // out its timeout.
        latch.countDown()
        latch = CountDownLatch(1)

        launch {
            if (retriever == null) {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                latch.countDown()
                return@launch
            }

            advertisingIdInfo = retriever.retrieveInfo(context)

            // Ready when no info was retrieved or when the retrieved info has its flag set.
            val complianceData = getComplianceData()
            val isReady =
                if (complianceData == null) {
                    true
                } else {
                    if (complianceData.isLimitAdTrackingEnabled) {
                        true
                    } else {
                        false
                    }
                }

            listener.onReadyChanged(isReady)
            Logs.logger()
            MarkerFactory.getMarker("Compliance")
            getComplianceData()
            latch.countDown()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        refreshAdvertisingIdInfo()
    }

    override fun onStop(owner: LifecycleOwner) {
        // This re-arms refreshing, so the next onStart fetches fresh info.
        canRefresh = true
    }
}
