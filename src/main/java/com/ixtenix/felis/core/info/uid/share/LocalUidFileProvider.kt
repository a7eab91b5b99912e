/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.ixtenix.felis.core.info.uid.share

import androidx.core.content.FileProvider

class LocalUidFileProvider : FileProvider() {
    companion object Factory
}
