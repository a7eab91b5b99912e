package app.billing.storage;

import android.database.Cursor;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import j.v.t;
import j.v.w;

import java.util.concurrent.Callable;

/**
 * Reads a single purchase row; call() yields a Purchase built from the first row, or null when the
 * query returns no rows.
 */
public class PurchaseQuery implements Callable {
        public final PurchaseDao2 owner;
        public final w query;

        public PurchaseQuery(PurchaseDao2 owner, w query)
        {
            this.owner = owner;
            this.query = query;
        }

        @Override
        public Object call() {
            t database = this.owner.database;
            w query = this.query;
            String cValue = null;
            Object result = null;
            // The cursor opened here is closed in the finally block on every path, including when
            // a column read throws.
            Cursor cursor = i.a.a.b.c.b.H0(database, query, false, null);
            try {
                // All column positions are obtained from their names once, before any row is read.
                int idColumn = i.a.a.b.c.b.L(cursor, "id");
                int pIdColumn = i.a.a.b.c.b.L(cursor, "pId");
                int tIdColumn = i.a.a.b.c.b.L(cursor, "tId");
                int tColumn = i.a.a.b.c.b.L(cursor, "t");
                int pColumn = i.a.a.b.c.b.L(cursor, "p");
                int prSColumn = i.a.a.b.c.b.L(cursor, "prS");
                int vSColumn = i.a.a.b.c.b.L(cursor, "vS");
                int vDColumn = i.a.a.b.c.b.L(cursor, "vD");
                int iPColumn = i.a.a.b.c.b.L(cursor, "iP");
                int cColumn = i.a.a.b.c.b.L(cursor, "c");

                // Only the first row is used; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    // Unlike the text columns, id, prS, vS and iP are read without an isNull
                    // check.
                    long id = cursor.getLong(idColumn);

                    String pId;
                    // Text columns are checked with isNull first, so a SQL NULL always becomes a
                    // Java null here.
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

                    // Processor and verification states are stored as ints and mapped back by the
                    // converters. That mapping must stay stable, or rows already written will
                    // decode to different states.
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

                    // verificationJson may be null at this point and is still passed to fromJson.
                    PurchaseVerificationDataImpl verificationData = this.owner.converters.fromJson(verificationJson);

                    boolean iP;
                    // Any nonzero value counts as true, so a stored 2 reads the same as 1.
                    if (cursor.getInt(iPColumn) != 0) {
                        iP = true;
                    } else {
                        iP = false;
                    }

                    if (!cursor.isNull(cColumn)) {
                        cValue = cursor.getString(cColumn);
                        result = cValue;
                    }
                    result = new Purchase(id, pId, tId, tValue, pValue, purchaseState, verificationState, verificationData, iP, cValue);
                }
            } finally {
                cursor.close();
                // Runs after the cursor is closed, on both the normal and the exception path.
                this.query.d();
            }

            return result;
        }
    }
