/*
 * Keeps a Context and passes it to BillingLoader.loadBilling each time createBilling() is called,
 * returning that Billing.
 */
package app.billing;

import android.content.Context;

import com.ixtenix.felis.billing.api.Billing;

public final class BillingProvider {

	public final Context context;

	public BillingProvider(Context context, Placeholder placeholder) {
		this.context = context;
	}

	public Billing createBilling() {
		return BillingLoader.loadBilling(context);
	}

}
