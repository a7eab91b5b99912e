package app.billing.storage;

import j.v.y;
import j.x.a.f_2;

import java.util.concurrent.Callable;

import n.p_2;

public class DeletePurchaseByIdTask implements Callable {

	public final PurchaseDao2 dao;
	public final long id;

	public DeletePurchaseByIdTask(PurchaseDao2 dao, long id) {
		this.dao = dao;
		this.id = id;
	}

	@Override
	public Object call() {
		// The id is bound before c(). s() follows only a delete that did not throw, and g() always
		// runs.
		f_2 _stmt = dao.deleteByIdStatement.a();
		_stmt.bindLong(1, id);
		dao.database.c();
		try {
			_stmt.executeUpdateDelete();
			dao.database.s();
			return p_2.a;
		} finally {
			dao.database.g();
			// Release the shared statement for reuse
			y statement = dao.deleteByIdStatement;
			if (_stmt == statement.c) {
				statement.a.set(false);
			}
		}
	}
}
