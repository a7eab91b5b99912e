/*
 * Runs a prepared purchases query and turns its first row into a Purchase, or returns null when
 * the query yields no rows. PurchaseDao2.findByToken passes it a pooled RoomSQLiteQuery that is
 * already bound, and from then on the task owns that query. It releases the query back to Room's
 * pool once the cursor is done, so the same query object must not be reused after call() runs. The
 * column mapping mirrors the one inside PurchaseDao2.findById.
 */
package app.billing.storage;

import android.database.Cursor;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public class QueryPurchaseTask implements Callable {

	public final PurchaseDao2 dao;
	/**
	 * Must select all ten purchases columns by name; getColumnIndexOrThrow fails with
	 * IllegalArgumentException if any of them is missing from the result.
	 */
	public final RoomSQLiteQuery query;

	public QueryPurchaseTask(PurchaseDao2 dao, RoomSQLiteQuery query) {
		this.dao = dao;
		this.query = query;
	}

	@Override
	public Object call() {
		final Cursor cursor = DBUtil.query(dao.database, query, false, null);
		try {
			// Column positions are looked up by name, so the select may return the columns in any
			// order.
			final int indexColId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			final int indexColProductId = CursorUtil.getColumnIndexOrThrow(cursor, "pId");
			final int indexColTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "tId");
			final int indexColToken = CursorUtil.getColumnIndexOrThrow(cursor, "t");
			final int indexColPayload = CursorUtil.getColumnIndexOrThrow(cursor, "p");
			final int indexColProcessorState = CursorUtil.getColumnIndexOrThrow(cursor, "prS");
			final int indexColVState = CursorUtil.getColumnIndexOrThrow(cursor, "vS");
			final int indexColVData = CursorUtil.getColumnIndexOrThrow(cursor, "vD");
			final int indexColIsPromotional = CursorUtil.getColumnIndexOrThrow(cursor, "iP");
			final int indexColCustom = CursorUtil.getColumnIndexOrThrow(cursor, "c");
			final Purchase _result;
			// Only the first row is read; with findByToken's ORDER BY id DESC LIMIT 1, that row is
			// the match with the highest id.
			if (cursor.moveToFirst()) {
				final long _tmpId;
				_tmpId = cursor.getLong(indexColId);
				final String _tmpProductId;
				if (cursor.isNull(indexColProductId)) {
					_tmpProductId = null;
				} else {
					_tmpProductId = cursor.getString(indexColProductId);
				}
				final String _tmpTransactionId;
				if (cursor.isNull(indexColTransactionId)) {
					_tmpTransactionId = null;
				} else {
					_tmpTransactionId = cursor.getString(indexColTransactionId);
				}
				final String _tmpToken;
				if (cursor.isNull(indexColToken)) {
					_tmpToken = null;
				} else {
					_tmpToken = cursor.getString(indexColToken);
				}
				final String _tmpPayload;
				if (cursor.isNull(indexColPayload)) {
					_tmpPayload = null;
				} else {
					_tmpPayload = cursor.getString(indexColPayload);
				}
				final PurchaseState _tmpProcessorState;
				final int _tmp;
				// State columns are read as ints and mapped back through the DAO's converters, the
				// reverse of the ordinal methods used on write.
				_tmp = cursor.getInt(indexColProcessorState);
				_tmpProcessorState = dao.converters.processorStateFromOrdinal(_tmp);
				final VerificationState _tmpVerificationState;
				final int _tmp_1;
				_tmp_1 = cursor.getInt(indexColVState);
				_tmpVerificationState = dao.converters.verificationStateFromOrdinal(_tmp_1);
				final PurchaseVerificationDataImpl _tmpVerificationData;
				final String _tmp_2;
				if (cursor.isNull(indexColVData)) {
					_tmp_2 = null;
				} else {
					_tmp_2 = cursor.getString(indexColVData);
				}
				_tmpVerificationData = dao.converters.fromJson(_tmp_2);
				final boolean _tmpIsPromotional;
				final int _tmp_3;
				_tmp_3 = cursor.getInt(indexColIsPromotional);
				// Any nonzero integer reads as true; the writers store 1 or 0.
				_tmpIsPromotional = _tmp_3 != 0;
				final String _tmpCustom;
				if (cursor.isNull(indexColCustom)) {
					_tmpCustom = null;
				} else {
					_tmpCustom = cursor.getString(indexColCustom);
				}
				_result = new Purchase(_tmpId, _tmpProductId, _tmpTransactionId, _tmpToken, _tmpPayload, _tmpProcessorState, _tmpVerificationState, _tmpVerificationData, _tmpIsPromotional, _tmpCustom);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Both cursor.close() and query.release() run even when mapping throws.
			cursor.close();
			query.release();
		}
	}
}
