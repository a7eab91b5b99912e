/*
 * Initializes and processes each stored purchase, then processes each later update as it is
 * collected.
 */
package app.billing2

internal suspend fun PurchaseProcessor.startProcessingPurchases() {
    with(purchaseRepository.getPurchases()) { forEach { initPurchase(it);processPurchase(it) } }
    with(purchaseRepository.purchaseUpdates) { collect { processPurchase(it) } }
}
