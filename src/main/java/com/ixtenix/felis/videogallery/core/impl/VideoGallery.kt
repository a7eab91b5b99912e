/*
 * Describes a video player that says which URLs it can handle and opens them. It also has a
 * default check that asks the activity's navigation whether a destination can be reached.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import app.resources.Destination
import app.utils.getActivityNavigation

interface VideoGallery {
    fun canHandle(url: String): Boolean

    fun open(url: String, videoId: String? = null, onExit: (exitUrl: String?) -> Unit = {})

    fun isDestinationReachable(destination: Destination, activity: FragmentActivity): Boolean {
        return activity.getActivityNavigation().canNavigate(destination)
    }
}
