/*
 * Names the promo news binding that PromoNewsPlugin wraps and falls back to.
 */
package app.promo

import com.ixtenix.engine.inventory.InventoryBinding

interface LegacyPromoNewsManager : InventoryBinding.PromoNewsBinding
