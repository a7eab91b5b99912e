package com.ixtenix.felis.billing.core.util

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * Holds an activity weakly while its lifecycle lasts; cleared when it is destroyed or disposed.
 */
class ActivityReference(activity: Activity, private val lifecycle: Lifecycle) : DefaultLifecycleObserver {

    var activity: WeakReference<Activity>? = WeakReference(activity)
        private set

    init {
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dispose()
    }

    fun dispose() {
        lifecycle.removeObserver(this)
        activity = null
    }
}
