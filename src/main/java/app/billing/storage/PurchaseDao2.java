package app.billing.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import i.a.a.b.c.b;

import j.v.j_2;
import j.v.m_2;
import j.v.n_2;
import j.v.t;
import j.v.w;
import j.v.y;
import j.x.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over the purchases table. The ten columns id, pId, tId, t, p, prS, vS, vD, iP and c appear
 * in every SQL string, bind list and b.L lookup below. Renaming or reordering one means changing
 * all of them together.
 */
@SuppressWarnings("unchecked")
public final class PurchaseDao2 extends PurchaseDao {

	public final t database;
	/**
	 * One converter serves both writes and reads, so each to/from pair must stay inverse or rows
	 * read back differently from how they were written.
	 */
	public final VerificationConverter converters = new VerificationConverter();
	public final n_2<Purchase> insertionAdapter;
	public final m_2<Purchase> deleteAdapter;
	public final m_2<Purchase> updateAdapter;
	public final y deleteByIdStatement;
	public final y updatePurchaseStateStatement;
	public final y updateVerificationStateStatement;
	public final y updateVerificationDataStatement;

	public PurchaseDao2(t database) {
		this.database = database;
		this.insertionAdapter = new n_2(database) {
			@Override
			public String b() {
				// nullif(?, 0) binds id 0 as NULL, while any other id is inserted as given. OR
				// ABORT fails the whole statement on a constraint conflict.
				return "INSERT OR ABORT INTO `purchases` (`id`,`pId`,`tId`,`t`,`p`,`prS`,`vS`,`vD`,`iP`,`c`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void d(f_2 statement, Object object) {
				// Bind indices follow the column list, 1 for id through 10 for c. Null strings
				// become SQL NULL, and iP is stored as 1 or 0.
				final Purchase entity = (Purchase) object;
				statement.bindLong(1, entity.id);
				if (entity.productId == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, entity.productId);
				}
				if (entity.transactionId == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, entity.transactionId);
				}
				if (entity.token == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.token);
				}
				if (entity.payload == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, entity.payload);
				}
				statement
						.bindLong(6, converters.processorStateOrdinal(entity.processorState));
				statement
						.bindLong(7, converters.verificationStateOrdinal(entity.verificationState));
				String _tmp = converters.toJson(entity.verificationData);
				if (_tmp == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, _tmp);
				}
				statement.bindLong(9, entity.isPromotional ? 1L : 0L);
				if (entity.custom == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, entity.custom);
				}
			}
		};
		this.deleteAdapter = new m_2(database) {
			@Override
			public String b() {
				// Matches on id alone; the other fields of the passed Purchase are ignored.
				return "DELETE FROM `purchases` WHERE `id` = ?";
			}

			@Override
			public void d(f_2 statement, Object object) {
				statement.bindLong(1, ((Purchase) object).id);
			}
		};
		this.updateAdapter = new m_2(database) {
			@Override
			public String b() {
				// Parameter 11 repeats entity.id for the WHERE clause, so SET `id` = ? writes back
				// the same key and the row keeps its id. An id absent from the table changes
				// nothing.
				return "UPDATE OR ABORT `purchases` SET `id` = ?,`pId` = ?,`tId` = ?,`t` = ?,`p` = ?,`prS` = ?,`vS` = ?,`vD` = ?,`iP` = ?,`c` = ? WHERE `id` = ?";
			}

			@Override
			public void d(f_2 statement, Object object) {
				final Purchase entity = (Purchase) object;
				statement.bindLong(1, entity.id);
				if (entity.productId == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, entity.productId);
				}
				if (entity.transactionId == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, entity.transactionId);
				}
				if (entity.token == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.token);
				}
				if (entity.payload == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, entity.payload);
				}
				statement
						.bindLong(6, converters.processorStateOrdinal(entity.processorState));
				statement
						.bindLong(7, converters.verificationStateOrdinal(entity.verificationState));
				String _tmp = converters.toJson(entity.verificationData);
				if (_tmp == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, _tmp);
				}
				statement.bindLong(9, entity.isPromotional ? 1L : 0L);
				if (entity.custom == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, entity.custom);
				}
				statement.bindLong(11, entity.id);
			}
		};
		// Each of these four statements is shared. The task classes take it with a() and, in their
		// finally blocks, set a to false when they got the instance c.
		this.deleteByIdStatement = new y(database) {
			@Override
			public String b() {
				String _query = "DELETE FROM purchases WHERE id = ?";
				return _query;
			}
		};
		this.updatePurchaseStateStatement = new y(database) {
			@Override
			public String b() {
				String _query = "UPDATE purchases SET prS = ? WHERE id = ?";
				return _query;
			}
		};
		this.updateVerificationStateStatement = new y(database) {
			@Override
			public String b() {
				String _query = "UPDATE purchases SET vS = ? WHERE id = ?";
				return _query;
			}
		};
		this.updateVerificationDataStatement = new y(database) {
			@Override
			public String b() {
				String _query = "UPDATE purchases SET vS = ?, vD = ? WHERE id = ?";
				return _query;
			}
		};
	}

	@Override
	public Object findById(final long id, n.u.d<? super Purchase> $completion) {
		// Returns the matching Purchase or null. The read runs inside the Callable handed to j_2.a
		// along with a new CancellationSignal.
		final String _sql = "SELECT * FROM purchases WHERE id = ?";
		final w _statement = w.c(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, id);
		final CancellationSignal _cancellationSignal = new CancellationSignal();
		return j_2.a(database, false, _cancellationSignal, new Callable() {
					@Override
					public Object call() {
						final Cursor cursor = b.H0(database, _statement, false, null);
						try {
							final int indexColId = b.L(cursor, "id");
							final int indexColProductId = b.L(cursor, "pId");
							final int indexColTransactionId = b.L(cursor, "tId");
							final int indexColToken = b.L(cursor, "t");
							final int indexColPayload = b.L(cursor, "p");
							final int indexColProcessorState = b.L(cursor, "prS");
							final int indexColVState = b.L(cursor, "vS");
							final int indexColVData = b.L(cursor, "vD");
							final int indexColIsPromotional = b.L(cursor, "iP");
							final int indexColCustom = b.L(cursor, "c");
							final Purchase _result;
							// Only the first row is mapped; any further rows are ignored.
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
								// prS and vS are read as int without a NULL check and turned back
								// into states through the converters.
								_tmp = cursor.getInt(indexColProcessorState);
								_tmpProcessorState = converters.processorStateFromOrdinal(_tmp);
								final VerificationState _tmpVerificationState;
								final int _tmp_1;
								_tmp_1 = cursor.getInt(indexColVState);
								_tmpVerificationState = converters.verificationStateFromOrdinal(_tmp_1);
								final PurchaseVerificationDataImpl _tmpVerificationData;
								final String _tmp_2;
								if (cursor.isNull(indexColVData)) {
									_tmp_2 = null;
								} else {
									_tmp_2 = cursor.getString(indexColVData);
								}
								// A NULL vD reaches fromJson as null, matching how a null toJson
								// result was stored.
								_tmpVerificationData = converters.fromJson(_tmp_2);
								final boolean _tmpIsPromotional;
								final int _tmp_3;
								_tmp_3 = cursor.getInt(indexColIsPromotional);
								// Any non-zero iP reads as true, though the adapters here write
								// only 1 or 0.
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
							// The cursor is closed and _statement.d() is called even when mapping
							// throws.
							cursor.close();
							_statement.d();
						}
					}
				}
				, $completion);
	}

	@Override
	public Object findByIdAndState(final String productId, final PurchaseState state,
								   n.u.d<? super Purchase> $completion) {
		// When several rows share the product and state, the highest id wins. A null productId
		// binds NULL, and pId = NULL matches nothing in SQL, so the result is then null.
		final String _sql = "SELECT * FROM purchases WHERE pId = ? AND prS = ? ORDER BY id DESC LIMIT 1";
		final w _statement = w.c(_sql, 2);
		int _argIndex = 1;
		if (productId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, productId);
		}
		_argIndex = 2;
		// The state must go through processorStateOrdinal, the same mapping the adapters use, or
		// stored rows will not match.
		_statement.bindLong(_argIndex, converters.processorStateOrdinal(state));
		final CancellationSignal _cancellationSignal = new CancellationSignal();
		return j_2.a(database, false, _cancellationSignal, new Callable() {
					@Override
					public Object call() {
						final Cursor cursor = b.H0(database, _statement, false, null);
						try {
							final int indexColId = b.L(cursor, "id");
							final int indexColProductId = b.L(cursor, "pId");
							final int indexColTransactionId = b.L(cursor, "tId");
							final int indexColToken = b.L(cursor, "t");
							final int indexColPayload = b.L(cursor, "p");
							final int indexColProcessorState = b.L(cursor, "prS");
							final int indexColVState = b.L(cursor, "vS");
							final int indexColVData = b.L(cursor, "vD");
							final int indexColIsPromotional = b.L(cursor, "iP");
							final int indexColCustom = b.L(cursor, "c");
							final Purchase _result;
							// Same row mapping as findById; only the query and its two bindings
							// differ.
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
								_tmp = cursor.getInt(indexColProcessorState);
								_tmpProcessorState = converters.processorStateFromOrdinal(_tmp);
								final VerificationState _tmpVerificationState;
								final int _tmp_1;
								_tmp_1 = cursor.getInt(indexColVState);
								_tmpVerificationState = converters.verificationStateFromOrdinal(_tmp_1);
								final PurchaseVerificationDataImpl _tmpVerificationData;
								final String _tmp_2;
								if (cursor.isNull(indexColVData)) {
									_tmp_2 = null;
								} else {
									_tmp_2 = cursor.getString(indexColVData);
								}
								_tmpVerificationData = converters.fromJson(_tmp_2);
								final boolean _tmpIsPromotional;
								final int _tmp_3;
								_tmp_3 = cursor.getInt(indexColIsPromotional);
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
							cursor.close();
							_statement.d();
						}
					}
				}
				, $completion);
	}

	@Override
	public Object findAll(n.u.d<? super List<Purchase>> $completion) {
		final String _sql = "SELECT * FROM purchases";
		final w _statement = w.c(_sql, 0);
		final CancellationSignal _cancellationSignal = new CancellationSignal();
		return j_2.a(database, false, _cancellationSignal, new Callable() {
					@Override
					public Object call() {
						final Cursor cursor = b.H0(database, _statement, false, null);
						try {
							final int indexColId = b.L(cursor, "id");
							final int indexColProductId = b.L(cursor, "pId");
							final int indexColTransactionId = b.L(cursor, "tId");
							final int indexColToken = b.L(cursor, "t");
							final int indexColPayload = b.L(cursor, "p");
							final int indexColProcessorState = b.L(cursor, "prS");
							final int indexColVState = b.L(cursor, "vS");
							final int indexColVData = b.L(cursor, "vD");
							final int indexColIsPromotional = b.L(cursor, "iP");
							final int indexColCustom = b.L(cursor, "c");
							// The list is presized to the row count. An empty table yields an
							// empty list, never null.
							final List<Purchase> _result = new ArrayList<Purchase>(cursor.getCount());
							// moveToNext from the initial position visits each row exactly once.
							while (cursor.moveToNext()) {
								final Purchase _item;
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
								_tmp = cursor.getInt(indexColProcessorState);
								_tmpProcessorState = converters.processorStateFromOrdinal(_tmp);
								final VerificationState _tmpVerificationState;
								final int _tmp_1;
								_tmp_1 = cursor.getInt(indexColVState);
								_tmpVerificationState = converters.verificationStateFromOrdinal(_tmp_1);
								final PurchaseVerificationDataImpl _tmpVerificationData;
								final String _tmp_2;
								if (cursor.isNull(indexColVData)) {
									_tmp_2 = null;
								} else {
									_tmp_2 = cursor.getString(indexColVData);
								}
								_tmpVerificationData = converters.fromJson(_tmp_2);
								final boolean _tmpIsPromotional;
								final int _tmp_3;
								_tmp_3 = cursor.getInt(indexColIsPromotional);
								_tmpIsPromotional = _tmp_3 != 0;
								final String _tmpCustom;
								if (cursor.isNull(indexColCustom)) {
									_tmpCustom = null;
								} else {
									_tmpCustom = cursor.getString(indexColCustom);
								}
								_item = new Purchase(_tmpId, _tmpProductId, _tmpTransactionId, _tmpToken, _tmpPayload, _tmpProcessorState, _tmpVerificationState, _tmpVerificationData, _tmpIsPromotional, _tmpCustom);
								_result.add(_item);
							}
							return _result;
						} finally {
							// Cleanup runs in finally, so the cursor is closed even if one row
							// fails to map.
							cursor.close();
							_statement.d();
						}
					}
				}
				, $completion);
	}
}
