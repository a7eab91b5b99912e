package app.billing.storage;

import com.ixtenix.felis.billing.core.database.Purchase;

import java.util.concurrent.Callable;

import n.p_2;

public class DeletePurchaseTask implements Callable {

	public final PurchaseDao2 dao;
	public final Purchase purchase;

	public DeletePurchaseTask(PurchaseDao2 dao, Purchase purchase) {
		this.dao = dao;
		this.purchase = purchase;
	}

	@Override
	public Object call() {
		// Writes the purchase through updateAdapter. s() runs only if e() returns, while g() runs
		// on every path.
		dao.database.c();
		try {
			dao.updateAdapter.e(purchase);
			dao.database.s();
			return p_2.a;
		} finally {
			dao.database.g();
		}
	}
}
