/*
 * Banner contract extended with a load step that reports success or failure.
 */
package com.ixtenix.felis.inventory.banner

interface AdjustableBanner : Banner {

    fun load(onLoad: () -> Unit = {}, onFail: () -> Unit = {})
}
