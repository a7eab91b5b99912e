/*
 * Deletes the purchases row with a given id, as the Callable that PurchaseDao2.deleteById hands to
 * Room. It borrows the DAO's shared delete statement, binds the id, runs it inside a transaction
 * and returns Unit.INSTANCE.
 */
package app.billing.storage;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeletePurchaseByIdTask implements Callable {

	public final PurchaseDao2 dao;
	public final long id;

	public DeletePurchaseByIdTask(PurchaseDao2 dao, long id) {
		this.dao = dao;
		this.id = id;
	}

	@Override
	public Object call() {
		SupportSQLiteStatement _stmt = dao.deleteByIdStatement.acquire();
		_stmt.bindLong(1, id);
		// If executeUpdateDelete throws, setTransactionSuccessful is skipped, so endTransaction
		// rolls the delete back.
		dao.database.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			dao.database.setTransactionSuccessful();
			return Unit.INSTANCE;
		} finally {
			dao.database.endTransaction();
			// Release the shared statement for reuse
			dao.deleteByIdStatement.release(_stmt);
		}
	}
}
