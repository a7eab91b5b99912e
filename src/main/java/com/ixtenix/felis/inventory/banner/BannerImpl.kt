/*
 * Shows a banner at the bottom of a host container and can pin that container to the top or bottom
 * edge of a ConstraintLayout parent. Alignment work is posted to the main dispatcher, where view
 * layout changes belong. It observes the lifecycle passed at construction and listens for
 * safe-area changes only between resume and pause, storing the latest value. Detaching releases
 * the adapter instead of suspending it.
 */
package com.ixtenix.felis.inventory.banner

import android.app.Activity
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener
import app.device.info.AppInfo
import app.device.DisplayObstructions
import app.banner.BannerBase
import felis.provider.Logs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BannerImpl(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    ad: AdMediationAdapter?,
    private val activity: Activity,
    private val displayObstructions: DisplayObstructions,
    environmentInfo: AppInfo,
    lifecycle: Lifecycle
) : BannerBase(scope, mainDispatcher, ad, environmentInfo), DefaultLifecycleObserver {

    /**
     * Null until the first safe-area callback; keeps its last value after pause.
     */
    internal var safeArea: DisplayObstructions.SafeArea? = null

    internal val safeAreaListener: DisplayObstructions.SafeAreaListener =
        object : DisplayObstructions.SafeAreaListener {
            override fun onSafeAreaChanged(safeArea: DisplayObstructions.SafeArea) {
                this@BannerImpl.safeArea = safeArea
            }
        }

    /**
     * This registration is what makes onResume and onPause fire and manage the safe-area listener.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Only a container whose layoutParams are ConstraintLayout.LayoutParams is changed. For
     * example, ALIGN_CHILD_TOP constrains the top to the parent and clears the bottom constraint,
     * which pins the container to the parent's top edge. Clearing the opposite side matters,
     * because constraining both edges would center the container instead.
     */
    override fun align(to: Banner.Alignment) {
        scope.launch(mainDispatcher) {
            currentContainer()
                ?.takeIf { it.layoutParams is ConstraintLayout.LayoutParams }
                ?.let { viewGroup ->
                    // 0 = parent, -1 = unset
                    when (to) {
                        Banner.Alignment.ALIGN_CHILD_BOTTOM -> {
                            viewGroup.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                topToTop = -1
                                bottomToBottom = 0
                            }
                        }

                        Banner.Alignment.ALIGN_CHILD_TOP -> {
                            viewGroup.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                topToTop = 0
                                bottomToBottom = -1
                            }
                        }
                    }
                }
                .let { apply ->
                    if (apply == null) {
                        // The value apply is null when there is no current container or its params
                        // are of another type; the handled branches yield Unit, which is non-null.
                        Logs.logger()
                        // the message is only built, nothing is logged
                        "Calling align to $to not supported for layoutParams ${currentContainer()?.layoutParams}"
                    }
                }
        }
    }

    /**
     * Returns null and shows nothing when ad is null.
     */
    override fun AdMediationAdapter.attach(container: ViewGroup, callback: AdRequestListener): Unit? =
        ad?.showBannerBottom(activity, container, callback)

    /**
     * Releases the adapter, where the top banner only suspends it.
     */
    override fun AdMediationAdapter.detach(): Unit? =
        ad?.release()

    override fun onResume(owner: LifecycleOwner) {
        displayObstructions.register(safeAreaListener)
    }

    override fun onPause(owner: LifecycleOwner) {
        displayObstructions.unregister(safeAreaListener)
    }
}
