/*
 * LiveData that wraps every observer in a PendingObserver and delivers posted values through a
 * main-thread Handler. setValue marks each wrapper pending, and a wrapper forwards only when
 * marked, so a newly added observer does not get the value already held and sees only values set
 * after it registered.
 */
package app.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class MainThreadLiveData<T : Any?>(
    private val handler: Handler = Handler(Looper.getMainLooper())
) : MutableLiveData<T>() {

    private val observers = mutableListOf<PendingObserver<T>>()

    private fun dispatchValue(value: T) {
        setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val pendingObserver = PendingObserver(observer)
        observers.add(pendingObserver)
        super.observe(owner, pendingObserver)
    }

    override fun observeForever(observer: Observer<in T>) {
        val pendingObserver = PendingObserver(observer)
        observers.add(pendingObserver)
        super.observeForever(pendingObserver)
    }

    /**
     * Accepts either the wrapper or the caller's original observer; the original is matched by
     * equality against each wrapped observer.
     */
    override fun removeObserver(observer: Observer<in T>) {
        if (observer is PendingObserver<*>) {
            @Suppress("UNCHECKED_CAST")
            observers.remove(observer as PendingObserver<T>)
            super.removeObserver(observer as Observer<T>)
        } else {
            observers.find { it.observer == observer }?.let { pendingObserver ->
                observers.remove(pendingObserver)
                super.removeObserver(pendingObserver)
            }
        }
    }

    /**
     * The pending flags are set before super.setValue dispatches, so the wrappers forward this
     * value.
     */
    override fun setValue(value: T?) {
        observers.forEach { pendingObserver ->
            pendingObserver.pending = true
        }
        @Suppress("UNCHECKED_CAST")
        super.setValue(value as T)
    }

    /**
     * Posts each value to handler instead of using LiveData's own postValue, so every posted value
     * is set in turn rather than only the latest.
     */
    override fun postValue(value: T?) {
        handler.post {
            @Suppress("UNCHECKED_CAST")
            dispatchValue(value as T)
        }
    }

    class PendingObserver<T>(
        val observer: Observer<in T>
    ) : Observer<T> {
        var pending: Boolean = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
