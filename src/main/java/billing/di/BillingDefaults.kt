/*
 * Declares an empty interface whose only member is an empty companion object.
 */
package billing.di

interface BillingDefaults {
  companion object
}
