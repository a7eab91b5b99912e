/*
 * Caches one value per LifecycleOwner and drops the entry when that owner is destroyed.
 * getOrCreate builds a value with the factory only when the map has none.
 */
package com.ixtenix.felis.core.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap

class LifecycleOwnerCache<T> {

    private val cacheByOwner = ConcurrentHashMap<LifecycleOwner, ValueHolder<T>>()

    fun getOrCreate(activity: LifecycleOwner, factory: () -> T): T {
        var holder = cacheByOwner[activity]
        if (holder == null) {
            holder = ValueHolder(factory())

            val observer = object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    cacheByOwner.remove(activity)
                }
            }

            activity.lifecycle.addObserver(observer)
            // If two threads race, both may run the factory, but putIfAbsent keeps the first
            // holder stored and the other caller returns its value.
            cacheByOwner.putIfAbsent(activity, holder)?.let { holder = it }
        }

        return holder!!.value
    }


    class ValueHolder<T>(val value: T)
}
