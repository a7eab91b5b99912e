package app.billing.storage;

import j.v.y;
import j.x.a.f_2;

import java.util.concurrent.Callable;

public class UpdatePurchaseStateTask implements Callable {

	public final PurchaseDao2 dao;
	public final PurchaseState state;
	public final long id;

	public UpdatePurchaseStateTask(PurchaseDao2 dao, PurchaseState state, long id) {
		this.dao = dao;
		this.state = state;
		this.id = id;
	}

	@Override
	public Object call() {
		f_2 _stmt = dao.updatePurchaseStateStatement.a();
		// Parameter 1 is prS and parameter 2 is id, in the order of the UPDATE text.
		_stmt.bindLong(1, dao.converters.processorStateOrdinal(state));
		_stmt.bindLong(2, id);
		dao.database.c();
		try {
			// Number of rows changed; 0 means no purchase has this id.
			Integer _result = _stmt.executeUpdateDelete();
			dao.database.s();
			return _result;
		} finally {
			dao.database.g();
			// Release the shared statement for reuse
			y statement = dao.updatePurchaseStateStatement;
			if (_stmt == statement.c) {
				statement.a.set(false);
			}
		}
	}
}
