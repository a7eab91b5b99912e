/*
 * Runs the given Room query against the owner's database and turns the first column of the first
 * row into a nullable Boolean. The cursor is closed and the query released whether or not reading
 * succeeds.
 */
package app.billing.storage;

import androidx.room.util.DBUtil;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public class BooleanQuery implements Callable {
        public final PurchaseDao2 owner;
        public final RoomSQLiteQuery query;

        public BooleanQuery(PurchaseDao2 owner, RoomSQLiteQuery query)
        {
            this.owner = owner;
            this.query = query;
        }

        @Override
        public Object call(){
            RoomDatabase database = owner.database;
            RoomSQLiteQuery query = this.query;
            Boolean result = null;
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                // No row leaves result null.
                if (cursor.moveToFirst()) {
                    Integer value;
                    // A SQL NULL stays null rather than becoming false.
                    if (cursor.isNull(0)) {
                        value = null;
                    } else {
                        value = cursor.getInt(0);
                    }

                    if (value != null) {
                        boolean flag;
                        // Any nonzero value is true, so 2 gives true and 0 gives false.
                        if (value != 0) {
                            flag = true;
                        } else {
                            flag = false;
                        }

                        result = flag;
                    }
                }
            } finally {
                cursor.close();
                // This runs even when reading throws, so the query is released on every path.
                this.query.release();
            }
            return result;
        }
    }
