/*
 * Room migration from version 1 to 2 that trims the events table.
 */
package app.analytics.tracker.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class TrimEventsMigration : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        val batchSize = 5000
        val maxEventSize = 512 * 1024

        // Keeps only the 5000 rows with the highest seqNum. For example, with 7000 rows, the 2000
        // lowest are deleted.
        database.execSQL(
            """
            DELETE FROM o7_analytics_events
            WHERE seqNum NOT IN
            (
               SELECT seqNum FROM o7_analytics_events ORDER BY seqNum DESC   LIMIT $batchSize
            )
            """.trimIndent()
        )

        // Then drops any remaining row whose data length exceeds 524288.
        database.execSQL("DELETE FROM o7_analytics_events WHERE length(data) > $maxEventSize")
    }

}
