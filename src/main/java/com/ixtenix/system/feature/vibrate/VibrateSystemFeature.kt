/*
 * Finds the device vibrator through the system service the running API level offers and runs
 * one-shot vibrations on it. Where no vibrator is found, or the hardware has none, it does
 * nothing.
 */
package com.ixtenix.system.feature.vibrate

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.ixtenix.system.feature.SystemFeature

/**
 * Vibrates the device for the engine.
 */
class VibrateSystemFeature(private val context: Context) : SystemFeature {

    /**
     * Null when the service is absent. From API 31 the vibrator comes from VibratorManager.
     */
    private val vibrator: Vibrator? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?)?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }

    /**
     * False for a null vibrator as well as for hardware without one.
     */
    override fun isSupported(): Boolean = vibrator?.hasVibrator() == true

    fun vibrate(milliseconds: Long) {
        if (!isSupported()) return
        // From API 26 it is a one-shot effect at the default amplitude; older levels use the
        // deprecated duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(milliseconds)
        }
    }
}
