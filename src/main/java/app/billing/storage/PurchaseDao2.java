/*
 * Room data-access implementation for the purchases table, extending PurchaseDao with methods that
 * take a Continuation. Reads acquire a pooled RoomSQLiteQuery, bind arguments and run a Callable
 * through CoroutinesRoom.execute that maps cursor rows to Purchase objects. Writes hand a task
 * object holding this DAO to CoroutinesRoom.execute with inTransaction true. Those tasks reach
 * back into the public fields here (database, converters, adapters and shared statements), so
 * these fields are the state shared across the package's storage tasks. States are stored as
 * integers and verification data as a string, both through VerificationConverter.
 */
package app.billing.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings("unchecked")
public final class PurchaseDao2 extends PurchaseDao {

	/**
	 * The Room database that all adapters, statements and queries are bound to; the task classes
	 * call beginTransaction and endTransaction on it directly.
	 */
	public final RoomDatabase database;
	/**
	 * One converter instance, used both by the binders here and by the task classes through
	 * dao.converters, so the read and write mappings stay the same.
	 */
	public final VerificationConverter converters = new VerificationConverter();
	/**
	 * Binds all ten columns of a Purchase for INSERT; positions 1 to 10 follow the column list in
	 * its createQuery.
	 */
	public final EntityInsertionAdapter<Purchase> insertionAdapter;
	/**
	 * Deletes by id only; the other fields of the passed Purchase are ignored.
	 */
	public final EntityDeletionOrUpdateAdapter<Purchase> deleteAdapter;
	/**
	 * Rewrites every column of the row whose id equals the entity's id; DeletePurchaseTask runs it
	 * for update().
	 */
	public final EntityDeletionOrUpdateAdapter<Purchase> updateAdapter;
	/**
	 * Each SharedSQLiteStatement is compiled by Room and reused, so each use needs acquire()
	 * before and release() after, as the task classes do in their finally blocks.
	 */
	public final SharedSQLiteStatement deleteByIdStatement;
	public final SharedSQLiteStatement updatePurchaseStateStatement;
	public final SharedSQLiteStatement updateVerificationStateStatement;
	/**
	 * Changes vS and vD together in one statement; UpdateVerificationDataTask uses it.
	 */
	public final SharedSQLiteStatement updateVerificationDataStatement;

	/**
	 * The adapters and statements only capture the database here. Room compiles their SQL on first
	 * use, so building the DAO runs no queries.
	 */
	public PurchaseDao2(RoomDatabase database) {
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter(database) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns an id of 0 into NULL, so a Purchase whose getId() is 0 is not
				// stored with key 0: binding 0 at position 1 reaches SQLite as NULL. OR ABORT
				// makes a constraint conflict fail the statement with an exception.
				return "INSERT OR ABORT INTO `purchases` (`id`,`pId`,`tId`,`t`,`p`,`prS`,`vS`,`vD`,`iP`,`c`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, Object object) {
				final Purchase entity = (Purchase) object;
				statement.bindLong(1, entity.getId());
				// Nullable string fields are bound as SQL NULL instead of a string; the same
				// pattern repeats for positions 3, 4, 5 and 10.
				if (entity.getProductId() == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, entity.getProductId());
				}
				if (entity.getTransactionId() == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, entity.getTransactionId());
				}
				if (entity.getToken() == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.getToken());
				}
				if (entity.getPayload() == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, entity.getPayload());
				}
				// States are stored as integers from the converter, not as names, so reading code
				// must use the matching FromOrdinal methods.
				statement
						.bindLong(6, converters.processorStateOrdinal(entity.getProcessorState()));
				statement
						.bindLong(7, converters.verificationStateOrdinal(entity.getVerificationState()));
				// Verification data is serialized to a string; a null result is stored as NULL in
				// column vD.
				String _tmp = converters.toJson(entity.getVerificationData());
				if (_tmp == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, _tmp);
				}
				// The boolean is stored as 1 or 0 in iP.
				statement.bindLong(9, entity.isPromotional() ? 1L : 0L);
				if (entity.getCustom() == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, entity.getCustom());
				}
			}
		};
		this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM `purchases` WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, Object object) {
				// Only the id is bound, matching the single placeholder in the DELETE query above.
				statement.bindLong(1, ((Purchase) object).getId());
			}
		};
		this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
			@Override
			public String createQuery() {
				// Parameter 11 repeats entity.getId() for the WHERE clause, so SET `id` = ? writes back
				// the same key and the row keeps its id. An id absent from the table changes
				// nothing.
				return "UPDATE OR ABORT `purchases` SET `id` = ?,`pId` = ?,`tId` = ?,`t` = ?,`p` = ?,`prS` = ?,`vS` = ?,`vD` = ?,`iP` = ?,`c` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, Object object) {
				final Purchase entity = (Purchase) object;
				// Positions 1 to 10 are bound exactly as in insertionAdapter; a change to one
				// binder must be mirrored in the other.
				statement.bindLong(1, entity.getId());
				if (entity.getProductId() == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, entity.getProductId());
				}
				if (entity.getTransactionId() == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, entity.getTransactionId());
				}
				if (entity.getToken() == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.getToken());
				}
				if (entity.getPayload() == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, entity.getPayload());
				}
				statement
						.bindLong(6, converters.processorStateOrdinal(entity.getProcessorState()));
				statement
						.bindLong(7, converters.verificationStateOrdinal(entity.getVerificationState()));
				String _tmp = converters.toJson(entity.getVerificationData());
				if (_tmp == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, _tmp);
				}
				statement.bindLong(9, entity.isPromotional() ? 1L : 0L);
				if (entity.getCustom() == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, entity.getCustom());
				}
				statement.bindLong(11, entity.getId());
			}
		};
		this.deleteByIdStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// Deletes by id without an entity; DeletePurchaseByIdTask binds the id at position
				// 1.
				String _query = "DELETE FROM purchases WHERE id = ?";
				return _query;
			}
		};
		this.updatePurchaseStateStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// Parameter 1 is the state ordinal and parameter 2 is the id, the order in which
				// UpdatePurchaseStateTask binds them.
				String _query = "UPDATE purchases SET prS = ? WHERE id = ?";
				return _query;
			}
		};
		this.updateVerificationStateStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// Touches vS only; vD keeps its value.
				String _query = "UPDATE purchases SET vS = ? WHERE id = ?";
				return _query;
			}
		};
		this.updateVerificationDataStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// Three parameters: the state ordinal, the verification string or NULL, then the
				// id.
				String _query = "UPDATE purchases SET vS = ?, vD = ? WHERE id = ?";
				return _query;
			}
		};
	}

	/**
	 * Looks up one purchase by id and resolves to it, or to null when no row has that id. The
	 * query comes from Room's pool and is released in the Callable's finally block, so once
	 * execute is called the Callable owns it.
	 */
	@Override
	public Object findById(final long id, kotlin.coroutines.Continuation<? super Purchase> $completion) {
		final String _sql = "SELECT * FROM purchases WHERE id = ?";
		// The 1 is the number of ? placeholders, sized for the single bind below.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, id);
		// The signal lets Room cancel the running query if the calling coroutine is cancelled.
		final CancellationSignal _cancellationSignal = new CancellationSignal();
		// false means a plain read that is not wrapped in a transaction.
		return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable() {
					@Override
					public Object call() {
						final Cursor cursor = DBUtil.query(database, _statement, false, null);
						try {
							// getColumnIndexOrThrow throws IllegalArgumentException if the result
							// lacks a column, so a renamed column fails here before any row is
							// read.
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
							// Only the first row is mapped; when the cursor is empty the result is
							// null.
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
								// The stored integer is turned back into a state with
								// processorStateFromOrdinal, the inverse of the
								// processorStateOrdinal that the writers here use.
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
								// A NULL vD reaches fromJson as null; whatever the converter
								// returns for it becomes the Purchase's verification data.
								_tmpVerificationData = converters.fromJson(_tmp_2);
								final boolean _tmpIsPromotional;
								final int _tmp_3;
								_tmp_3 = cursor.getInt(indexColIsPromotional);
								// Any nonzero value reads as true; for example a stored 1 gives
								// true and a stored 0 gives false.
								_tmpIsPromotional = _tmp_3 != 0;
								final String _tmpCustom;
								if (cursor.isNull(indexColCustom)) {
									_tmpCustom = null;
								} else {
									_tmpCustom = cursor.getString(indexColCustom);
								}
								// The argument order must match the column order used throughout
								// this class: id, pId, tId, t, p, prS, vS, vD, iP, c.
								_result = new Purchase(_tmpId, _tmpProductId, _tmpTransactionId, _tmpToken, _tmpPayload, _tmpProcessorState, _tmpVerificationState, _tmpVerificationData, _tmpIsPromotional, _tmpCustom);
							} else {
								_result = null;
							}
							return _result;
						} finally {
							// The cursor is closed and _statement.release() is called even when mapping
							// throws.
							cursor.close();
							_statement.release();
						}
					}
				}
				, $completion);
	}

	/**
	 * Finds the newest purchase (the highest id) with the given product id and state, or null if
	 * there is none. A null productId is bound as SQL NULL, and pId = NULL is never true in SQL,
	 * so such a call always resolves to null.
	 */
	@Override
	public Object findByIdAndState(final String productId, final PurchaseState state,
								   kotlin.coroutines.Continuation<? super Purchase> $completion) {
		// ORDER BY id DESC LIMIT 1 keeps the single highest id among the matches; for example,
		// matches with ids 3, 7 and 5 return the row with id 7.
		final String _sql = "SELECT * FROM purchases WHERE pId = ? AND prS = ? ORDER BY id DESC LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		if (productId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, productId);
		}
		_argIndex = 2;
		// The state is compared by its converter ordinal, the same integer the writers store in
		// prS.
		_statement.bindLong(_argIndex, converters.processorStateOrdinal(state));
		final CancellationSignal _cancellationSignal = new CancellationSignal();
		return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable() {
					@Override
					public Object call() {
						final Cursor cursor = DBUtil.query(database, _statement, false, null);
						try {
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
							_statement.release();
						}
					}
				}
				, $completion);
	}

	/**
	 * Loads every purchases row into a list in the order SQLite returns them. There is no ORDER
	 * BY, so callers should not rely on id order. An empty table yields an empty list rather than
	 * null.
	 */
	@Override
	public Object findAll(kotlin.coroutines.Continuation<? super List<Purchase>> $completion) {
		final String _sql = "SELECT * FROM purchases";
		// 0 bind arguments, because this query has no placeholders.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		final CancellationSignal _cancellationSignal = new CancellationSignal();
		return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable() {
					@Override
					public Object call() {
						final Cursor cursor = DBUtil.query(database, _statement, false, null);
						try {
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
							// Pre-sizes the list to the row count, so adding each mapped row does
							// not make it grow.
							final List<Purchase> _result = new ArrayList<Purchase>(cursor.getCount());
							// moveToNext starts before the first row, so the loop visits each row
							// once; the per-row mapping is the same as in findById.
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
							cursor.close();
							_statement.release();
						}
					}
				}
				, $completion);
	}

	/**
	 * Resolves to the highest-id purchase whose t column equals token, or to null;
	 * QueryPurchaseTask maps the row and releases the query.
	 */
	@Override
	public Object findByToken(final String token, kotlin.coroutines.Continuation<? super Purchase> $completion) {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM purchases WHERE t = ? ORDER BY id DESC LIMIT 1", 1);
		_statement.bindString(1, token);
		return CoroutinesRoom.execute(database, false, new CancellationSignal(), new QueryPurchaseTask(this, _statement), $completion);
	}

	/**
	 * Same shape as findByToken, but it filters on pId and hands the bound query to PurchaseQuery.
	 */
	@Override
	public Object findByProductId(final String productId, kotlin.coroutines.Continuation<? super Purchase> $completion) {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM purchases WHERE pId = ? ORDER BY id DESC LIMIT 1", 1);
		_statement.bindString(1, productId);
		return CoroutinesRoom.execute(database, false, new CancellationSignal(), new PurchaseQuery(this, _statement), $completion);
	}

	/**
	 * EXISTS yields one row holding 1 if any purchase is in PurchaseState.BuyPending and 0
	 * otherwise; BooleanQuery receives that single-row result.
	 */
	@Override
	public Object hasPending(kotlin.coroutines.Continuation<? super Boolean> $completion) {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM purchases WHERE prS = ?)", 1);
		_statement.bindLong(1, converters.processorStateOrdinal(PurchaseState.BuyPending));
		return CoroutinesRoom.execute(database, false, new CancellationSignal(), new BooleanQuery(this, _statement), $completion);
	}

	/**
	 * Writes run with inTransaction true; PurchaseInsert, which receives this DAO, performs the
	 * insertion itself.
	 */
	@Override
	public Object insert(final Purchase purchase, kotlin.coroutines.Continuation<? super Long> $completion) {
		return CoroutinesRoom.execute(database, true, new PurchaseInsert(this, purchase), $completion);
	}

	/**
	 * Runs DeletePurchaseTask, whose body hands the purchase to updateAdapter, so this overwrites
	 * all ten columns of the row with the same id.
	 */
	@Override
	public Object update(final Purchase purchase, kotlin.coroutines.Continuation<? super Unit> $completion) {
		return CoroutinesRoom.execute(database, true, new DeletePurchaseTask(this, purchase), $completion);
	}

	/**
	 * The whole list is passed to PurchaseDeleteBatch as a single task.
	 */
	@Override
	public Object delete(final List<Purchase> purchases, kotlin.coroutines.Continuation<? super Unit> $completion) {
		return CoroutinesRoom.execute(database, true, new PurchaseDeleteBatch(this, purchases), $completion);
	}

	/**
	 * Deletes by raw id without needing a Purchase object, and resolves to Unit once the
	 * transaction ends.
	 */
	@Override
	public Object deleteById(final long id, kotlin.coroutines.Continuation<? super Unit> $completion) {
		return CoroutinesRoom.execute(database, true, new DeletePurchaseByIdTask(this, id), $completion);
	}

	/**
	 * Resolves to the number of rows changed, 0 when no row has that id. The task takes state
	 * before id, the reverse of this method's parameter order.
	 */
	@Override
	public Object updateProcessorState(final long id, final PurchaseState state, kotlin.coroutines.Continuation<? super Integer> $completion) {
		return CoroutinesRoom.execute(database, true, new UpdatePurchaseStateTask(this, state, id), $completion);
	}

	/**
	 * Changes only vS and resolves to the changed-row count.
	 */
	@Override
	public Object updateVerificationState(final long id, final VerificationState state, kotlin.coroutines.Continuation<? super Integer> $completion) {
		return CoroutinesRoom.execute(database, true, new UpdateVerificationStateTask(this, state, id), $completion);
	}

	/**
	 * Sets the state and the serialized data in one UPDATE statement, so the two columns change
	 * together, and resolves to the changed-row count.
	 */
	@Override
	public Object updateVerificationData(final long id, final VerificationState state, final PurchaseVerificationDataImpl data,
	                                     kotlin.coroutines.Continuation<? super Integer> $completion) {
		return CoroutinesRoom.execute(database, true, new UpdateVerificationDataTask(this, state, data, id), $completion);
	}
}
