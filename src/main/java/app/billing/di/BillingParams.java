package app.billing.di;

/**
 * Has no fields. BillingComponent2 takes an instance but never reads it.
 */
public class BillingParams {
}
