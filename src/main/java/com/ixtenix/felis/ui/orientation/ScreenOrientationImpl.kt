/*
 * Turns the listener on when the lifecycle owner starts and off when it stops, so sensor events
 * arrive only while it is visible. Sensor angles are mapped to a screen orientation using four
 * windows around 0, 90, 180 and 270 degrees.
 */
package com.ixtenix.felis.ui.orientation

import android.view.OrientationEventListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.felis.orientation.ScreenOrientation as DeviceOrientation

internal class ScreenOrientationImpl : DefaultLifecycleObserver {

    /**
     * This must be assigned before onStart runs; otherwise accessing it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orientationEventListener: OrientationEventListener

    override fun onStart(owner: LifecycleOwner) {
        orientationEventListener.enable()
    }

    override fun onStop(owner: LifecycleOwner) {
        orientationEventListener.disable()
    }

    // Maps a sensor angle in degrees to a device orientation; the mapping is rotated
    // by a quarter turn when the device's natural orientation is landscape.
    private fun getDeviceOrientation(isNaturalLandscape: Boolean, orientation: Int): DeviceOrientation? = when {
        // For example, an angle of 90 gives ReverseLandscape on a device whose natural orientation
        // is portrait.
        orientation in 75..105 ->
            if (isNaturalLandscape) DeviceOrientation.Portrait else DeviceOrientation.ReverseLandscape
        orientation in 255..285 ->
            if (isNaturalLandscape) DeviceOrientation.ReversePortrait else DeviceOrientation.Landscape
        // This case covers the wrap past 360, so 350 counts as upright.
        orientation in 0..15 || orientation >= 344 ->
            if (isNaturalLandscape) DeviceOrientation.Landscape else DeviceOrientation.Portrait
        orientation in 165..195 ->
            if (isNaturalLandscape) DeviceOrientation.ReverseLandscape else DeviceOrientation.ReversePortrait
        else -> null
    }

    companion object
}
