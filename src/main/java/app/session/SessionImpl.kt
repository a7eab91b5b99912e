/*
 * Tracks app sessions in SharedPreferences, storing a session id, a start time and an end time so
 * that session boundaries outlive the process. beginSession and endSession flip an in-memory
 * active flag and forward lifecycle calls to SessionTracker. beginSession compares the stored
 * times with now to decide whether a new session starts. A new session increments the id, logs a
 * NewSessionEvent and notifies listeners. When the previous session's length is known, it also
 * sends a per-scene time summary and resets the scene durations.
 */
package app.session

import android.content.SharedPreferences
import androidx.core.content.edit
import analytics.core.Analytics
import app.cache.log.JsonParser
import app.device.info.TimedAppInfo
import app.session.tracker.event.NewSessionEvent
import app.util.addSynchronized
import app.util.forEachSynchronized
import app.util.removeSynchronized
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.analytics.SessionAnalyticsEvents
import felis.provider.Logs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.MarkerFactory
import java.util.concurrent.TimeUnit

/**
 * Number of milliseconds after which we consider a new session has started since last user's
 * activity.
 */
private const val NEW_SESSION_THRESHOLD = 3 * 60 * 1000L

class SessionImpl(
    private val prefs: dagger.Lazy<SharedPreferences>,
    private val timeSummary: SessionTracker,
    private val scope: CoroutineScope,
    private val jsonParser: JsonParser,
    private val analytics: Analytics,
    private val environmentInfo: TimedAppInfo
) : Session {

    private val logger: Logger = Logs.getLogger()

    /**
     * The default of 1 makes the id read as 1 before any session is stored, so isFirstSession is
     * then true.
     */
    override fun getSessionId(): Long = prefs.get().getLong(PREFS_KEY_SESSION_ID, 1L)

    /**
     * Held only in memory, so it is false after a restart and the first beginSession always runs.
     */
    private var active = false

    private val listeners = ArrayList<Session.Listener>()

    override fun finish() {
        // The session is ended only if a start time was ever stored; saveElapsed runs in every
        // case.
        if (prefs.get().getLong(PREFS_KEY_SESSION_START, -1L) != -1L) {
            endSession()
        }
        timeSummary.saveElapsed()
    }

    override fun getCurrentScene(): Session.Scene? = timeSummary.currentScene
    override fun clearScene() = timeSummary.applyPendingScene()
    override fun setScene(scene: Session.Scene) = timeSummary.setScene(scene)

    override fun isActive(): Boolean {
        return active
    }

    override fun removeListener(listener: Session.Listener) {
        listeners.removeSynchronized(listener)
    }

    override fun endSession() {
        // Repeated calls do nothing; onPause runs before the end time is written and onStop after.
        if (!isActive()) return
        active = false

        timeSummary.onPause()

        logger.debug(MarkerFactory.getMarker("Session"), "Session end detected")
        prefs.get().edit {
            putLong(PREFS_KEY_SESSION_END, System.currentTimeMillis())
        }

        timeSummary.onStop()
    }

    override fun addListener(listener: Session.Listener) {
        listeners.addSynchronized(listener)
    }

    override fun getStartTime(): Long {
        // Falls back to the install time when no session start is stored.
        return prefs.get().getLong(PREFS_KEY_SESSION_START, environmentInfo.installTime)
    }

    override fun beginSession() {
        if (isActive()) return
        active = true

        timeSummary.onStart()

        logger.debug(MarkerFactory.getMarker("Session"), "Session begin detected")

        val now = System.currentTimeMillis()
        val startTime = prefs.get().getLong(PREFS_KEY_SESSION_START, -1L)
        val lastLogoutTime = prefs.get().getLong(PREFS_KEY_SESSION_END, -1L)
        // Example, ms: start 1000000, end 1100000, now 1400000. The first case fails because start
        // <= end. The second holds (300000 > 180000), giving duration 100000 and 0 days. With now
        // 1220000 neither case holds, so the id is unchanged. With nothing stored, start and end
        // are both -1, and the first case starts a session with no previous stats.
        when {
            // No session end recorded after the last start, and that start is older than NEW_SESSION_THRESHOLD
            !(lastLogoutTime != -1L && startTime <= lastLogoutTime) &&
                    now - startTime >= NEW_SESSION_THRESHOLD -> startNewSession(null, null)
            lastLogoutTime > startTime && now - lastLogoutTime > NEW_SESSION_THRESHOLD ||
                    now < lastLogoutTime -> {
                // The user has been inactive for more than NEW_SESSION_THRESHOLD, or the clock went back
                val lastSessionDuration = lastLogoutTime - startTime
                // toDays truncates, so 47 hours count as 1 day.
                val daysSinceLastSession = TimeUnit.MILLISECONDS.toDays(now - lastLogoutTime)
                startNewSession(lastSessionDuration, daysSinceLastSession)
            }
        }
        timeSummary.onResume()
    }

    override fun isFirstSession(): Boolean {
        return getSessionId() == 1L
    }

    @Suppress("ExtractKtxCandidate")
    private fun startNewSession(lastSessionDuration: Long?, daysSinceLastSession: Long?) {
        // The default of 0 here means the first new session stores id 1, which matches the default
        // in getSessionId.
        val id = prefs.get().getLong(PREFS_KEY_SESSION_ID, 0L) + 1
        // edit applies asynchronously, but the in-memory values change at once, so the log below
        // already shows the new id.
        prefs.get().edit {
            putLong(PREFS_KEY_SESSION_START, System.currentTimeMillis())
            putLong(PREFS_KEY_SESSION_ID, id)
        }
        logger.debug(
            MarkerFactory.getMarker("Session"),
            "New session (id: ${getSessionId()}, lastSessionDuration: $lastSessionDuration, daysSinceLastSession: $daysSinceLastSession)"
        )
        analytics.logEventIfActive(
            NewSessionEvent(
                lastSessionDuration,
                daysSinceLastSession
            )
        )
        if (lastSessionDuration != null) {
            // The scene durations are read before resetDurations, so the summary describes the
            // session that just ended.
            val data = SessionAnalyticsEvents.TimeSummary.TimeSummaryData(
                lastSessionDuration,
                timeSummary.getDuration(Session.Scene.RewardedVideo),
                timeSummary.getDuration(Session.Scene.Interstitial),
                timeSummary.getDuration(Session.Scene.IxbeNia),
                timeSummary.getDuration(Session.Scene.VideoGallery),
                timeSummary.getDuration(Session.Scene.CrossPromo),
                timeSummary.getDuration(Session.Scene.Gameplay),
                timeSummary.getDuration(Session.Scene.SplashAd)
            )
            // reset scene time tracking
            timeSummary.resetDurations()

            // data is built before the launch, so the reset above does not affect what gets
            // serialized here.
            scope.launch {
                val summary = jsonParser.toJson(SessionAnalyticsEvents.TimeSummary.TimeSummaryData::class.java, data)
                analytics.logEventIfActive(SessionAnalyticsEvents.TimeSummary(summary))
                logger.debug(MarkerFactory.getMarker("Session"), "Time summary: '$data'")
            }
        }
        // Runs after the id and start time are stored, so listeners see the new session id.
        listeners.forEachSynchronized { it.onNewSession() }
    }

    private companion object {
        /**
         * SharedPreferences key for session ID. Used to track session ID.
         */
        private const val PREFS_KEY_SESSION_ID = "Session.id"
        /**
         * SharedPreferences key for session's start time. Used to calculate session duration.
         */
        private const val PREFS_KEY_SESSION_START = "Session.start"
        /**
         * SharedPreferences key for session's end time. Used to calculate session duration.
         */
        private const val PREFS_KEY_SESSION_END = "Session.end"
    }
}
