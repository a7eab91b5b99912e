/*
 * Outcome kinds that PreferenceCollectorData carries under the JSON key "rT".
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import androidx.annotation.Keep

@Keep
enum class ReturnType {
    success,
    failed,
    break_
}
