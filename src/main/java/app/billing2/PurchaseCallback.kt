/*
 * Declares an empty internal marker interface with no members.
 */
package app.billing2

internal interface PurchaseCallback
