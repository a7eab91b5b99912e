/*
 * Tracks a video gallery visit and turns it into analytics events: onPlayerOpened starts a session
 * and logs Enter, onScreenOpen and onVideoSelected log screen changes and close the current video,
 * and onSessionEnd logs Exit and clears everything. Session, screen, video and ad state live in
 * mutable fields that all these methods share, and they are saved to VideoGalleryStorage
 * preferences so they outlive the process. Lifecycle pause and resume stop and restart the timers,
 * while bindLifecycle registers those callbacks, reloads saved state and at once ends any session
 * left from an earlier run.
 */
package com.ixtenix.felis.videogallery.core.tracker

import android.os.SystemClock
import analytics.core.Analytics
import app.cache.log.JsonParser
import felis.provider.Logs
import app.videogallery.tracker.EnterEvent
import app.videogallery.tracker.ExitEvent
import app.videogallery.tracker.ScreenOpenEvent
import app.videogallery.tracker.VideoGalleryStorage
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import unnamed.LogMarkers
import java.net.URI

/**
 * Video Gallery tracking implementation.
 */
internal class VideoGalleryTrackerImpl(
  private val analytics: Analytics,
  private val jsonParser: JsonParser,
  private val videoGalleryRepository: VideoGalleryStorage,
  scope: CoroutineScope,
) : VideoGalleryTracker, DefaultLifecycleObserver {

  /**
   * Counter kept under the Sequence key and sent with the Enter, Screen open and Exit events;
   * onSessionEnd does not reset it.
   */
  private var sequence: Long = 0
  private var session: Session? = null
  private var screen: com.ixtenix.felis.videogallery.core.tracker.model.Screen? = null
  private var video: Video? = null
  private var ads: Ads? = null
  private var playerType: VideoGalleryTracker.PlayerType? = null
  private var adsPaused: Boolean = false
  private var adFailed: Boolean = false
  private var onCloseListener: ((String) -> Unit)? = null

  init {
    VideoGalleryTracker.SelectionSource.PlayButton
  }

  private var latestSuccessfulAdRequestPosition = ""

  override fun onSessionEnd() {
    // A null session means no player was opened or the session already ended, so a second call
    // does nothing.
    if (session == null) {
      // everything is already stopped and cleared
      return
    }

    // stop everything
    ads?.stop()
    // Stopping the timers first freezes elapsedTime before the Exit event reads it.
    screen?.stop()
    session?.stop()

    // The open video gets a Finish with the Exit reason only on the Player screen or for the
    // cinema source; otherwise no Finish is sent here.
    when (screen?.current) {
      VideoGalleryTracker.Screen.Player -> finishVideo(VideoGalleryTracker.CloseReason.Exit)
      else -> {
        when (session?.source) {
          "cinema" -> finishVideo(VideoGalleryTracker.CloseReason.Exit)
          else -> {
          }
        }
      }
    }

    // send Exit
    analytics.logEventIfActive(
      ExitEvent(
        duration = session?.elapsedTime ?: 0,
        uniqueVideos = session?.uniqueVideos?.size.toString(),
        completedVideos = session?.completedVideos.toString(),
        sequenceNumber = sequence,
        eventCount = session?.totalPlayTime ?: 0,
      )
    )

    // clear the temp stores
    val editor = videoGalleryRepository.preferences.edit()
    // Removing the saved copies lets the next bindLifecycle find no session and return early
    // instead of reporting it twice; the Sequence key is kept.
    editor.remove(VideoGalleryStorage.StorageKey.Session.key)
    editor.remove(VideoGalleryStorage.StorageKey.Video.key)
    editor.remove(VideoGalleryStorage.StorageKey.Ad.key)
    editor.remove(VideoGalleryStorage.StorageKey.Screen.key)
    editor.apply()

    // reset all variables
    session = null
    screen = null
    video = null
    ads = null
    playerType = null
    onCloseListener = null
  }

  override fun onScreenOpen(
    currentScreen: VideoGalleryTracker.Screen,
    videoId: String?,
  ) {
    Logs.logger.debug(LogMarkers.galleryMarker, "onScreenOpen(currentScreen='$currentScreen', videoId:='$videoId')")
    // The previous screen is stopped first so its elapsedTime, sent as duration, runs up to this
    // call; on the first screen both previous values are null.
    screen?.stop()
    val previousScreen = screen?.current
    val previousScreenElapsedTime = screen?.elapsedTime
    // Leaving the Player screen closes the current video with the SwitchScreen reason.
    if (previousScreen == VideoGalleryTracker.Screen.Player) {
      finishVideo(VideoGalleryTracker.CloseReason.SwitchScreen)
      video?.isPlaying = false
    }

    val screenOpenEvent = ScreenOpenEvent(
      duration = previousScreenElapsedTime,
      previousVGScreen = previousScreen?.name,
      currentVGScreen = currentScreen.name,
      sequenceNumber = sequence,
    )

    analytics.logEventIfActive(screenOpenEvent)

    screen = com.ixtenix.felis.videogallery.core.tracker.model.Screen(currentScreen, previousScreen)
  }

  override fun onPlayerOpened(source: String?, type: VideoGalleryTracker.PlayerType, url: String?) {
    playerType = type
    // Reads the stored counter, defaulting to 0, and adds one: a stored 4 becomes 5, which is
    // saved before Enter uses it.
    sequence = (videoGalleryRepository.loadData(VideoGalleryStorage.StorageKey.Sequence) as Long? ?: 0L) + 1
    videoGalleryRepository.preferences.edit().putLong(VideoGalleryStorage.StorageKey.Sequence.key, sequence).apply()

    analytics.logEventIfActive(
      EnterEvent(
        appName = source,
        instanceId = url,
        sequenceNumber = sequence,
      )
    )

    // create a new session
    session = Session(source, url)
    // add the time since the last start and restart the timer
    session?.let {
      // Adds the time since startTime to the accumulated elapsedTime, then restarts the clock from
      // now.
      it.elapsedTime = SystemClock.elapsedRealtime() - it.startTime + it.elapsedTime
      it.startTime = SystemClock.elapsedRealtime()
    }

    // store data into the temporary storage
    session?.let {
      // Saves the new session and any existing video as JSON so a restarted process can restore
      // and end them in bindLifecycle.
      val json = jsonParser.toJson(Session::class.java, it)
      videoGalleryRepository.preferences.edit().putString(VideoGalleryStorage.StorageKey.Session.key, json).apply()
    }
    video?.let {
      val json = jsonParser.toJson(Video::class.java, it)
      videoGalleryRepository.preferences.edit().putString(VideoGalleryStorage.StorageKey.Video.key, json).apply()
    }

    // Only gallery player URLs create new video and ad trackers; a null or other url keeps the
    // previous ones.
    if (url == null || !url.contains("o7internal://videogallery/jw/player")) return

    val path = URI(url).path
    path.split("/")
      .let {
        when (it.size) {
          4 -> {
            video = Video()
            ads = Ads()
          }
          5 -> {
            video = Video(playlistId = it[3])
            ads = Ads()
          }
        }
      }
  }

  override fun onVideoSelected(
    playlistId: String?,
    selectionSource: VideoGalleryTracker.SelectionSource?,
    previousVideoId: String?,
  ) {
    // The old video is finished before it is replaced, so it gets at most one Finish.
    finishVideo(VideoGalleryTracker.CloseReason.NewVideoStart)

    video = Video(playlistId = playlistId, previousVideoId = previousVideoId)
    ads = Ads()
  }

  override fun bindLifecycle(lifecycle: Lifecycle) {
    lifecycle.addObserver(this)
    // Restores every field saved by onPause or onPlayerOpened, then onSessionEnd at once sends
    // that session's Finish and Exit events and clears storage.
    sequence = videoGalleryRepository.loadData(VideoGalleryStorage.StorageKey.Sequence) as Long? ?: 0L
    session = videoGalleryRepository.loadData(VideoGalleryStorage.StorageKey.Session) as Session?
    video = videoGalleryRepository.loadData(VideoGalleryStorage.StorageKey.Video) as Video?
    ads = videoGalleryRepository.loadData(VideoGalleryStorage.StorageKey.Ad) as Ads?
    screen = videoGalleryRepository.loadData(VideoGalleryStorage.StorageKey.Screen) as com.ixtenix.felis.videogallery.core.tracker.model.Screen?
    onSessionEnd()
  }

  private fun finishVideo(reason: VideoGalleryTracker.CloseReason) {
    val currentVideo = video
    // A Finish goes out only once per video and only after its play event was sent; a null video
    // does nothing.
    if (currentVideo == null || !currentVideo.playEventSent || currentVideo.finishEventSent) return

    // Flags become counts: preRoll true, midRolls 2 and postRoll false give 1, 2 and 0; unique
    // seconds is the size of maxPointsSeen.
    val data = VideoGalleryEvents.Finish.FinishData(
      preRolls = if (ads?.preRoll == true) 1 else 0,
      midRolls = ads?.midRolls ?: 0,
      postRoll = if (ads?.postRoll == true) 1 else 0,
      uniqueVideoSecondsPlayed = currentVideo.maxPointsSeen.size.toLong(),
    )

    val finishEvent = VideoGalleryEvents.Finish(
      watchedSeconds = currentVideo.secondsWatched,
      endReason = reason.value,
      videoId = currentVideo.id ?: "",
      timestamp = System.currentTimeMillis(),
      totalSeconds = currentVideo.duration,
      completed = if (currentVideo.completeEventSent) "true" else "false",
      data = jsonParser.toJson(VideoGalleryEvents.Finish.FinishData::class.java, data),
    )

    analytics.logEventIfActive(finishEvent)
    // Marking the video finished stops later calls such as onSessionEnd from reporting it again.
    currentVideo.finishEventSent = true
  }

  override fun onResume(owner: LifecycleOwner) {
    // Lifecycle does not drive the timers when no player is open or playback runs in an external
    // app.
    if (playerType == null || playerType == VideoGalleryTracker.PlayerType.ExternalApp) return

    session?.start()
    screen?.start()
    ads?.start()

    if (adsPaused) {
      adsPaused = false
    }
  }

  override fun onPause(owner: LifecycleOwner) {
    if (playerType == null || playerType == VideoGalleryTracker.PlayerType.ExternalApp) return

    if (!adsPaused) {
      ads?.stop()
    }
    screen?.stop()
    session?.stop()
    // Saves the current state on each pause so bindLifecycle can recover it if the process dies.
    videoGalleryRepository.storeData(session, video, ads, screen)
  }
}
