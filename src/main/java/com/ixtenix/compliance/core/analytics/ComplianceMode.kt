/*
 * Lists two compliance modes; only PROTECTED carries a tag string.
 */
package com.ixtenix.compliance.core.analytics

import androidx.annotation.Keep

@Keep
enum class ComplianceMode(val tag: String?){
    PROTECTED("protected"),
    UNPROTECTED(null)
}
