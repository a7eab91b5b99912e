package com.ixtenix.engine

/**
 * The engine as the app's parts reach it: pause/resume, messages to its objects, and its own screens.
 */
interface EngineBinding {
    fun resumeEngine()
    fun pauseEngine()
    fun sendMessage(target: String, method: String, message: String)
    fun isInteractive(): Boolean
    fun quitWithCustomAd(): Boolean
    fun showSettingsActivity()
}
