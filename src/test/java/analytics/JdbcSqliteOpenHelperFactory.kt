package analytics

import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.sql.Connection
import java.sql.DriverManager
import java.sql.PreparedStatement
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test-only: Robolectric has no native SQLite for Linux on Arm, so Room's default open-helper
 * factory is shadowed with one that runs the same SQL on sqlite-jdbc. Use with
 * @Config(shadows = [JdbcSqliteOpenHelperFactory::class], instrumentedPackages = ["androidx.sqlite.db.framework"]).
 */
@Implements(FrameworkSQLiteOpenHelperFactory::class)
class JdbcSqliteOpenHelperFactory {

    @Implementation
    fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val file = configuration.context.getDatabasePath(configuration.name).apply { parentFile?.mkdirs() }
        val database by lazy {
            val db = JdbcDatabase(DriverManager.getConnection("jdbc:sqlite:${file.path}")).proxy
            val callback = configuration.callback
            callback.onConfigure(db)
            val version = db.version
            if (version != callback.version) {
                db.beginTransaction()
                try {
                    if (version == 0) callback.onCreate(db) else callback.onUpgrade(db, version, callback.version)
                    db.version = callback.version
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            callback.onOpen(db)
            db
        }
        return proxy(SupportSQLiteOpenHelper::class.java) { method, _ ->
            when (method.name) {
                "getWritableDatabase", "getReadableDatabase" -> database
                "getDatabaseName" -> configuration.name
                else -> null
            }
        }
    }

    private class JdbcDatabase(val connection: Connection) {
        private var depth = 0
        private var owner: Thread? = null
        private var failed = false
        private val successful = ArrayList<Boolean>()

        val proxy: SupportSQLiteDatabase = proxy(SupportSQLiteDatabase::class.java) { method, args -> call(method, args ?: emptyArray()) }

        private fun call(method: Method, args: Array<Any?>): Any? = when (method.name) {
            "execSQL" -> prepare(args[0] as String, (args.getOrNull(1) as Array<*>?)?.toList().orEmpty()).use { it.execute(); null }
            "query" -> when (val query = args[0]) {
                is SupportSQLiteQuery -> Bindings().also { query.bindTo(it.proxy) }.let { query(query.sql, it.values) }
                else -> query(query as String, (args.getOrNull(1) as Array<*>?)?.toList().orEmpty())
            }
            "compileStatement" -> statement(args[0] as String)
            "insert" -> insert(args[0] as String, args[1] as Int, args[2] as ContentValues)
            "delete" -> prepare("DELETE FROM ${args[0]}" + (args[1]?.let { " WHERE $it" } ?: ""), (args.getOrNull(2) as Array<*>?)?.toList().orEmpty()).use { it.executeUpdate() }
            "beginTransaction", "beginTransactionNonExclusive" -> {
                if (depth++ == 0) { owner = Thread.currentThread(); failed = false; connection.createStatement().use { it.execute("BEGIN") } }
                successful.add(false); null
            }
            "setTransactionSuccessful" -> { successful[successful.size - 1] = true; null }
            "endTransaction" -> {
                if (!successful.removeAt(successful.size - 1)) failed = true
                if (--depth == 0) connection.createStatement().use { it.execute(if (failed) "ROLLBACK" else "COMMIT") }
                null
            }
            "inTransaction" -> depth > 0 && owner === Thread.currentThread()
            "isOpen" -> !connection.isClosed
            "close" -> connection.close()
            "getVersion" -> query("PRAGMA user_version", emptyList()).use { it.moveToFirst(); it.getInt(0) }
            "setVersion" -> connection.createStatement().use { it.execute("PRAGMA user_version = ${args[0]}") }.let { null }
            "isWriteAheadLoggingEnabled", "isReadOnly" -> false
            "getPath" -> connection.metaData.url.removePrefix("jdbc:sqlite:")
            else -> throw UnsupportedOperationException(method.name)
        }

        private fun prepare(sql: String, values: List<Any?>): PreparedStatement =
            connection.prepareStatement(sql).apply { values.forEachIndexed { i, value -> setObject(i + 1, if (value is Boolean) (if (value) 1 else 0) else value) } }

        fun query(sql: String, values: List<Any?>): Cursor = prepare(sql, values).use { statement ->
            if (!statement.execute()) return@use MatrixCursor(emptyArray())
            statement.resultSet.use { rows ->
                val columns = (1..rows.metaData.columnCount).map { rows.metaData.getColumnLabel(it) }
                MatrixCursor(columns.toTypedArray()).apply {
                    while (rows.next()) addRow(columns.indices.map { rows.getObject(it + 1) })
                }
            }
        }

        private fun insert(table: String, conflict: Int, values: ContentValues): Long {
            val keys = values.keySet().toList()
            val or = listOf("", " OR ROLLBACK", " OR ABORT", " OR FAIL", " OR IGNORE", " OR REPLACE")[conflict]
            prepare("INSERT$or INTO $table (${keys.joinToString()}) VALUES (${keys.joinToString { "?" }})", keys.map { values.get(it) }).use { it.executeUpdate() }
            return lastInsertRowId()
        }

        private fun lastInsertRowId() = connection.createStatement().use { it.executeQuery("SELECT last_insert_rowid()").use { rows -> rows.getLong(1) } }

        private fun statement(sql: String): SupportSQLiteStatement {
            val bindings = Bindings()
            return proxy(SupportSQLiteStatement::class.java) { method, args ->
                when (method.name) {
                    "executeInsert" -> prepare(sql, bindings.values).use { it.executeUpdate() }.let { lastInsertRowId() }
                    "executeUpdateDelete" -> prepare(sql, bindings.values).use { it.executeUpdate() }
                    "execute" -> prepare(sql, bindings.values).use { it.execute() }.let { null }
                    "simpleQueryForLong" -> query(sql, bindings.values).use { it.moveToFirst(); it.getLong(0) }
                    "simpleQueryForString" -> query(sql, bindings.values).use { it.moveToFirst(); it.getString(0) }
                    "close" -> null
                    else -> bindings.call(method, args ?: emptyArray())
                }
            }
        }
    }

    /** Collects the values bound to a program, by 1-based index. */
    private class Bindings {
        val values = ArrayList<Any?>()
        val proxy: SupportSQLiteProgram = proxy(SupportSQLiteProgram::class.java) { method, args -> call(method, args ?: emptyArray()) }

        fun call(method: Method, args: Array<Any?>): Any? {
            when (method.name) {
                "clearBindings" -> values.clear()
                "close" -> Unit
                else -> {
                    val index = args[0] as Int
                    while (values.size < index) values.add(null)
                    values[index - 1] = if (method.name == "bindNull") null else args[1]
                }
            }
            return null
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun <T> proxy(type: Class<T>, handler: (Method, Array<Any?>?) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
                if (method.name == "toString") type.simpleName else handler(method, args)
            } as T
    }
}
