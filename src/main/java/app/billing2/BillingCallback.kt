/*
 * Generic success-or-error callback carrying a value of type T.
 */
package app.billing2

interface BillingCallback<T> {
    fun onSuccess(value: T)

    fun onError(error: Throwable)
}
