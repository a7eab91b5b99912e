/*
 * Relays a start-for-result request through a short-lived activity and reports how it ended to the
 * shared ActivityResultWaiter, under the request code the caller supplied. onCreate reads the
 * target Intent and request code from extras, sets a 2500 ms timeout and starts the target. The
 * outcome then reaches completeRequest as a result, a back-press cancel, a launch exception or a
 * timeout. Each onDestroy also reports NoResultLambda, so the waiter can get a second report for a
 * code it has already completed.
 */
package com.ixtenix.felis.core.info.uid.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import felis.provider.Logs
import app.di.AppComponent
import app.di.CoreComponent
import app.felis.uid.ActivityResultWaiter
import app.felis.uid.CancelledLambda
import app.felis.uid.CompleteExceptionLambda
import app.felis.uid.CompleteWithResultLambda
import app.felis.uid.NoResultLambda
import app.felis.uid.TimeoutLambda
import org.slf4j.Logger
import org.slf4j.MarkerFactory

open class UidRequestActivity : Activity() {

    private val logger: Logger = Logs.getLogger()

    lateinit var requestActivitiesHandler: ActivityResultWaiter

    /**
     * -1 means unset. onCreate rejects a launch without ARG_REQ_CODE, or with -1 passed
     * explicitly, so no started request uses it.
     */
    private var requestCode: Int = -1

    private val handler = Handler(Looper.getMainLooper())

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The outer requestCode selects the pending request, and the child's resultCode and data
        // go into the lambda.
        requestActivitiesHandler.completeRequest(
            requestCode = requestCode,
            block = CompleteWithResultLambda(requestCode = resultCode, data = data)
        )
        // Finishing leads to onDestroy, which clears the pending timeout.
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        requestActivitiesHandler.completeRequest(requestCode = requestCode, block = CancelledLambda)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is set before the extras checks, so completeRequest in the later callbacks always
        // has a target once onCreate has begun.
        requestActivitiesHandler = (CoreComponent.instance as AppComponent).deviceIdProvider.get()
        val intent: Intent = checkNotNull(this.intent.getParcelableExtra<Intent>(ARG_INTENT)) {
            "ARG_INTENT is missing"
        }
        requestCode = this.intent.getIntExtra(ARG_REQ_CODE, -1)
        check(requestCode != -1) {
            "ARG_REQ_CODE is missing"
        }

        // Only onDestroy removes this callback. It therefore fires if this activity is still alive
        // 2500 ms after onCreate, even while the started activity is still open.
        handler.postDelayed(FinishTimeoutTask(requestCode), ACTIVITY_START_TIMEOUT_MILLIS)
        logger.trace(
            MarkerFactory.getMarker("UID"),
            "StartActivityForResult -> request code: $requestCode, intent: '$intent'"
        )
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: Throwable) {
            requestActivitiesHandler.completeRequest(
                requestCode = requestCode,
                block = CompleteExceptionLambda(exception = e)
            )
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        requestActivitiesHandler.completeRequest(requestCode = requestCode, block = NoResultLambda)
    }

    private inner class FinishTimeoutTask(
        val timeoutMillisOrRequestCode: Int
    ) : Runnable {
        override fun run() {
            // Closes the child that was started with this request code, then this activity, then
            // reports the timeout.
            finishActivity(timeoutMillisOrRequestCode)
            finish()
            requestActivitiesHandler.completeRequest(
                requestCode = timeoutMillisOrRequestCode,
                block = TimeoutLambda
            )
        }
    }

    companion object {
        const val ARG_INTENT = "argIntent"
        const val ARG_REQ_CODE = "argReqCode"
        private const val ACTIVITY_START_TIMEOUT_MILLIS = 2500L
    }
}
