/*
 * Sets both the vS and vD columns of one purchases row in a single UPDATE, for
 * PurchaseDao2.updateVerificationData. The state is stored as its converter ordinal and the data
 * as the string from converters.toJson. Because one statement binds both, the two columns change
 * together or not at all. The task returns the number of rows changed.
 */
package app.billing.storage;

import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public class UpdateVerificationDataTask implements Callable {

	public final PurchaseDao2 dao;
	public final VerificationState verificationState;
	public final PurchaseVerificationDataImpl verificationData;
	public final long id;

	public UpdateVerificationDataTask(PurchaseDao2 dao,
	                                  VerificationState verificationState,
	                                  PurchaseVerificationDataImpl verificationData,
	                                  long id) {
		this.dao = dao;
		this.verificationState = verificationState;
		this.verificationData = verificationData;
		this.id = id;
	}

	@Override
	public Object call() {
		SupportSQLiteStatement _stmt = dao.updateVerificationDataStatement.acquire();
		_stmt.bindLong(1, dao.converters.verificationStateOrdinal(verificationState));
		String _tmp = dao.converters.toJson(verificationData);
		// When toJson yields null, the column is set to SQL NULL rather than to a string.
		if (_tmp == null) {
			_stmt.bindNull(2);
		} else {
			_stmt.bindString(2, _tmp);
		}
		_stmt.bindLong(3, id);
		dao.database.beginTransaction();
		try {
			Integer _result = _stmt.executeUpdateDelete();
			dao.database.setTransactionSuccessful();
			return _result;
		} finally {
			dao.database.endTransaction();
			// Release the shared statement for reuse
			dao.updateVerificationDataStatement.release(_stmt);
		}
	}
}
