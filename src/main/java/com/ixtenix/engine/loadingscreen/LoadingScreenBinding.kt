/*
 * Contract for a loading screen: attached to an activity with a splash ad displayer, then fed
 * progress and labels until hidden.
 */
package com.ixtenix.engine.loadingscreen

import app.lornetia.SplashAdDisplayer
import androidx.fragment.app.FragmentActivity

interface LoadingScreenBinding {
    fun attach(manager: FragmentActivity, adDisplayer: SplashAdDisplayer)
    fun setProgress(progress: Float)
    fun setProgressText(label: String, current: Int = -1, total: Int = -1)
    fun showPostLoadingDialog()
    fun hide()
}
