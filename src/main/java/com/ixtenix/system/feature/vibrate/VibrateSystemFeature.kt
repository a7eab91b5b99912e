package com.ixtenix.system.feature.vibrate

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import com.ixtenix.system.feature.SystemFeature

/**
 * The device's vibrator.
 */
class VibrateSystemFeature(context: Context) : SystemFeature {
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

    override fun isSupported(): Boolean = vibrator?.hasVibrator() == true

    fun vibrate(milliseconds: Long) {
        if (isSupported()) {
            vibrator!!.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }
}
