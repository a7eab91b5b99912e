package app.billing.storage;

import j.v.y;
import j.x.a.f_2;

import java.util.concurrent.Callable;

/**
 * Sets only vS for one purchase and leaves vD untouched.
 */
public class UpdateVerificationStateTask implements Callable {

	public final PurchaseDao2 dao;
	public final VerificationState verificationState;
	public final long id;

	public UpdateVerificationStateTask(PurchaseDao2 dao,
	                                   VerificationState verificationState,
	                                   long id) {
		this.dao = dao;
		this.verificationState = verificationState;
		this.id = id;
	}

	@Override
	public Object call() {
		f_2 _stmt = dao.updateVerificationStateStatement.a();
		// verificationStateFromOrdinal must map this value back to the same state when rows are
		// read.
		_stmt.bindLong(1, dao.converters.verificationStateOrdinal(verificationState));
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
			y statement = dao.updateVerificationStateStatement;
			if (_stmt == statement.c) {
				statement.a.set(false);
			}
		}
	}
}
