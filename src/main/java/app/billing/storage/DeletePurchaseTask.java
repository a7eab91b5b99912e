/*
 * Callable used by PurchaseDao2.update: inside one transaction it passes the purchase to the DAO's
 * updateAdapter, which rewrites all ten columns of the row with the same id, then returns
 * Unit.INSTANCE.
 */
package app.billing.storage;

import com.ixtenix.felis.billing.core.database.Purchase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeletePurchaseTask implements Callable {

	public final PurchaseDao2 dao;
	public final Purchase purchase;

	public DeletePurchaseTask(PurchaseDao2 dao, Purchase purchase) {
		this.dao = dao;
		this.purchase = purchase;
	}

	@Override
	public Object call() {
		dao.database.beginTransaction();
		try {
			dao.updateAdapter.handle(purchase);
			dao.database.setTransactionSuccessful();
			return Unit.INSTANCE;
		} finally {
			dao.database.endTransaction();
		}
	}
}
