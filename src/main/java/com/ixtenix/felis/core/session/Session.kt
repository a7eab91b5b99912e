package com.ixtenix.felis.core.session

/**
 * The user's session: begins and ends with the app's activity (a new one after 3 minutes away),
 * and keeps the scene the user is in.
 */
interface Session {

    fun getSessionId(): Long

    fun getStartTime(): Long

    fun isFirstSession(): Boolean

    fun isActive(): Boolean

    fun beginSession()

    fun endSession()

    fun finish()

    fun getCurrentScene(): Scene?

    fun setScene(scene: Scene)

    fun clearScene()

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    interface Listener {
        fun onNewSession()
    }

    /**
     * Where the user spends time; third-party scenes are shown by an outside SDK (ads) over the app.
     */
    enum class Scene(private val thirdParty: Boolean) {
        Gameplay(false),
        CrossPromo(false),
        IxbeNia(false),
        VideoGallery(false),
        RewardedVideo(true),
        Interstitial(true),
        SplashAd(true);

        fun isThirdParty(): Boolean = thirdParty
    }
}
