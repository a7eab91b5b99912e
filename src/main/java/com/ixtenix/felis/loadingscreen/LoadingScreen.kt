package com.ixtenix.felis.loadingscreen

import android.content.Context
import androidx.fragment.app.FragmentActivity
import felis.callback.Loader

/**
 * Progress counts in setProgressText default to -1 when only text is passed.
 */
interface LoadingScreen : Loader<Context> {
    /**
     * Show the Loading Screen
     */
    fun show(
        manager: FragmentActivity,
        id: Int,
        theme: Int,
    )

    /**
     * Hide the Loading Screen
     */
    fun hide()

    /**
     * Send Progress defined in float
     */
    fun setProgress(progress: Float)

    /**
     * Sets a text message of the progress for the user.
     */
    fun setProgressText(
        text: String,
        currentProgress: Int = -1,
        maxProgress: Int = -1,
    )
}
