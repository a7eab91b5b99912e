package com.ixtenix.compliance.core.data.internal.sharedpreferences

/**
 * PUBLIC keeps a group's keys in the default preferences file where other SDKs read them,
 * PRIVATE in the compliance module's own file.
 */
enum class GroupVisibility {
    PUBLIC,
    PRIVATE
}
