/*
 * Bridges a BillingCallback to a suspended coroutine. It resumes the coroutine with the delivered
 * value, or throws the delivered exception at the suspension point.
 */
package f.e.d.g.b.continuation

import app.billing2.BillingCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationListener<T>(
    private val continuation: CancellableContinuation<T>
) : BillingCallback<T> {
    override fun onSuccess(data: T) {
        continuation.resume(data)
    }

    override fun onError(exception: Throwable) {
        continuation.resumeWithException(exception)
    }
}
