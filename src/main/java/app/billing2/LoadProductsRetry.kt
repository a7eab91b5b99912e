/*
 * Runs the product load once more, discarding any thrown failure.
 */
package app.billing2

import com.ixtenix.felis.billing.core.LoadProductsTask

internal suspend fun LoadProductsTask.retry() {
    runCatching { load() }
}
