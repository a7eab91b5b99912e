package f.e.d.l.init

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * The in-app review plugin that InitPluginLoader finds through ServiceLoader: asks Google Play for a review
 * flow and, when one is granted, launches it over the activity (Play decides whether the dialog is shown).
 */
class InAppReviewPlugin : InitPlugin {
    private lateinit var reviewManager: ReviewManager

    override fun load(arg: Context) {
        reviewManager = ReviewManagerFactory.create(arg)
    }

    override fun initialize(activity: Activity, listener: InitListener?) {
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                reviewManager.launchReviewFlow(activity, request.result)
            }
        }
    }
}
