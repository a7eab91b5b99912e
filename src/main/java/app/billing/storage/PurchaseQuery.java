/*
 * Runs a Room query on the owner's database and maps the first row of the cursor into a Purchase,
 * or returns null when there is no row. Column indexes are looked up by name before any row is
 * read. The prS and vS columns and the vD JSON go through the owner's converters. The cursor is
 * closed and the query released in a finally block.
 */
package app.billing.storage;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import android.database.Cursor;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public class PurchaseQuery implements Callable {
        public final PurchaseDao2 owner;
        public final RoomSQLiteQuery query;

        public PurchaseQuery(PurchaseDao2 owner, RoomSQLiteQuery query)
        {
            this.owner = owner;
            this.query = query;
        }

        @Override
        public Object call() {
            RoomDatabase database = this.owner.database;
            RoomSQLiteQuery query = this.query;
            String cValue = null;
            Object result = null;
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                // Each lookup throws if the named column is missing from the result, even when the
                // cursor has no rows.
                int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int pIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pId");
                int tIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tId");
                int tColumn = CursorUtil.getColumnIndexOrThrow(cursor, "t");
                int pColumn = CursorUtil.getColumnIndexOrThrow(cursor, "p");
                int prSColumn = CursorUtil.getColumnIndexOrThrow(cursor, "prS");
                int vSColumn = CursorUtil.getColumnIndexOrThrow(cursor, "vS");
                int vDColumn = CursorUtil.getColumnIndexOrThrow(cursor, "vD");
                int iPColumn = CursorUtil.getColumnIndexOrThrow(cursor, "iP");
                int cColumn = CursorUtil.getColumnIndexOrThrow(cursor, "c");

                // Only the first row is read, and any further rows are ignored.
                if (cursor.moveToFirst()) {
                    // Unlike the text columns, id is read without a null check.
                    long id = cursor.getLong(idColumn);

                    String pId;
                    // Each nullable text column keeps SQL NULL as a Java null rather than an empty
                    // string.
                    if (cursor.isNull(pIdColumn)) {
                        pId = null;
                    } else {
                        pId = cursor.getString(pIdColumn);
                    }

                    String tId;
                    if (cursor.isNull(tIdColumn)) {
                        tId = null;
                    } else {
                        tId = cursor.getString(tIdColumn);
                    }

                    String tValue;
                    if (cursor.isNull(tColumn)) {
                        tValue = null;
                    } else {
                        tValue = cursor.getString(tColumn);
                    }

                    String pValue;
                    if (cursor.isNull(pColumn)) {
                        pValue = null;
                    } else {
                        pValue = cursor.getString(pColumn);
                    }

                    // prS and vS are stored as ints and turned into states by the owner's
                    // converters.
                    int processorStateOrdinal = cursor.getInt(prSColumn);
                    PurchaseState purchaseState = this.owner.converters.processorStateFromOrdinal(processorStateOrdinal);
                    int verificationStateOrdinal = cursor.getInt(vSColumn);
                    VerificationState verificationState = this.owner.converters.verificationStateFromOrdinal(verificationStateOrdinal);

                    String verificationJson;
                    if (cursor.isNull(vDColumn)) {
                        verificationJson = null;
                    } else {
                        verificationJson = cursor.getString(vDColumn);
                    }

                    // The converter is called even when vD is NULL, so it receives null in that
                    // case.
                    PurchaseVerificationDataImpl verificationData = this.owner.converters.fromJson(verificationJson);

                    boolean iP;
                    // iP is stored as an int, and any nonzero value counts as true.
                    if (cursor.getInt(iPColumn) != 0) {
                        iP = true;
                    } else {
                        iP = false;
                    }

                    // c stays null when the column is NULL.
                    if (!cursor.isNull(cColumn)) {
                        cValue = cursor.getString(cColumn);
                        result = cValue;
                    }
                    // The Purchase replaces whatever result held, so the method returns either
                    // this object or null.
                    result = new Purchase(id, pId, tId, tValue, pValue, purchaseState, verificationState, verificationData, iP, cValue);
                }
            } finally {
                cursor.close();
                // This runs on every path, including when a column lookup throws.
                this.query.release();
            }

            return result;
        }
    }
