package app.billing.di;

/**
 * Has no fields. BillingComponentImpl takes an instance but never reads it.
 */
public class BillingParams {
}
