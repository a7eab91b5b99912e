package com.ixtenix.jalnorel.felis

import app.component.ServiceLocator

/**
 * What the main activity tells the app outside it: whether it is resumed, and when the
 * anti-addiction service starts or stops holding play. While play is held the session is ended;
 * once it is released the session begins again if the activity is resumed.
 */
object FelisBridge {
    @JvmStatic
    var isActivityResumed: Boolean = false

    @JvmStatic
    fun onShouldPauseChanged(paused: Boolean) {
        val session = ServiceLocator.getSession()
        if (paused) {
            session.endSession()
        } else if (isActivityResumed) {
            session.beginSession()
        }
    }
}
