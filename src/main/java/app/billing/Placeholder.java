/*
 * An empty class with no members; BillingProvider's constructor takes an instance as its second
 * argument.
 */
package app.billing;

public class Placeholder {
}
