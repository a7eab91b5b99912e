/*
 * Changes only the vS column of one purchases row, leaving vD as it is, for
 * PurchaseDao2.updateVerificationState. It acquires the DAO's shared statement, binds the state's
 * converter ordinal and then the id, executes inside a transaction and returns the changed-row
 * count as an Integer. The statement goes back to the DAO after the transaction ends.
 */
package app.billing.storage;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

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
		SupportSQLiteStatement _stmt = dao.updateVerificationStateStatement.acquire();
		_stmt.bindLong(1, dao.converters.verificationStateOrdinal(verificationState));
		_stmt.bindLong(2, id);
		dao.database.beginTransaction();
		try {
			Integer _result = _stmt.executeUpdateDelete();
			dao.database.setTransactionSuccessful();
			return _result;
		} finally {
			dao.database.endTransaction();
			// Release the shared statement for reuse
			dao.updateVerificationStateStatement.release(_stmt);
		}
	}
}
