/*
 * Declares the callbacks the video gallery reports to, and the enums they take: screens, why a
 * video was selected, which player played it, and why playback closed. SelectionSource and
 * CloseReason carry string forms. CloseReason.Complete maps to "completed", not to its own name.
 */
package com.ixtenix.felis.videogallery.core.tracker

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle

interface VideoGalleryTracker {

    @Keep
    enum class Screen {
        ShowCase, Playlist, Player
    }

    enum class SelectionSource(val rawValue: String) {
        PlayButton("play-button"),
        AutoPlayNext("auto-play-next"),
        MoreVideos("more-videos"),
        Playlist("playlist"),
        Cinema("cinema")
    }

    enum class PlayerType {
        JwPlayer, WebView, ExternalApp
    }

    enum class CloseReason(val value: String) {
        Auto("auto"),
        Complete("completed"),
        Exit("gallery-exit"),
        Manually("manually"),
        NewVideoStart("new-video-start"),
        SwitchScreen("switch-screen")
    }

    fun onVideoSelected(videoId: String?, source: SelectionSource?, extra: String? = null)
    fun onScreenOpen(screen: Screen, videoId: String? = null)
    fun onPlayerOpened(videoId: String?, playerType: PlayerType, playerExtra: String?)
    fun onSessionEnd()
    fun bindLifecycle(owner: Lifecycle)
}
