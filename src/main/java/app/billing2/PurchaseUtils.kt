/*
 * Declares an empty public class with no members or behavior.
 */
package app.billing2

class PurchaseUtils
