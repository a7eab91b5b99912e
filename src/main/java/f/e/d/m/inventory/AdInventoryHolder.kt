/*
 * Internal AdInventoriesMarker type built from a banner, an interstitial and a medium-rectangle
 * inventory.
 */
package f.e.d.m.inventory

import app.di.inventory.interstitial.Interstitial2
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.mrec.MediumRectangle

internal class AdInventoryHolder(
    banner: Banner,
    interstitial: Interstitial2,
    mediumRectangle: MediumRectangle
) : AdInventories.AdInventoriesMarker
