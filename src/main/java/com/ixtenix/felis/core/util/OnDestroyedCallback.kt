/*
 * Lifecycle observer that throws a NullPointerException when the observed owner is destroyed.
 */
package com.ixtenix.felis.core.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OnDestroyedCallback : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        throw NullPointerException()
    }
}
