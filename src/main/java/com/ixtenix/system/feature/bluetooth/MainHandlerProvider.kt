/*
 * Factory handed to lazy that creates one Handler on the main looper.
 */
package com.ixtenix.system.feature.bluetooth

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : Function0<Handler> {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
