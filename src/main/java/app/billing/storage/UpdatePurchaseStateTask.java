/*
 * Writes a new state into the prS column of one purchases row, for
 * PurchaseDao2.updateProcessorState. The state is stored as the integer from
 * converters.processorStateOrdinal, and the task returns the count of changed rows from
 * executeUpdateDelete, 0 when no row has that id.
 */
package app.billing.storage;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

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
		SupportSQLiteStatement _stmt = dao.updatePurchaseStateStatement.acquire();
		_stmt.bindLong(1, dao.converters.processorStateOrdinal(state));
		_stmt.bindLong(2, id);
		dao.database.beginTransaction();
		try {
			Integer _result = _stmt.executeUpdateDelete();
			dao.database.setTransactionSuccessful();
			return _result;
		} finally {
			// If the update throws before setTransactionSuccessful, ending here rolls it back.
			dao.database.endTransaction();
			// Release the shared statement for reuse
			dao.updatePurchaseStateStatement.release(_stmt);
		}
	}
}
