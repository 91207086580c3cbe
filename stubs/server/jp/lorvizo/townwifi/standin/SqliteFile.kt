// Stand-in for the app's servers (map database files): builds a small SQLite 3 database file
// (tables of rows) with the SQLite JDBC driver, so the stand-in server can serve map2.db and
// usen/stores.db made from its data file.
package jp.lorvizo.townwifi.standin

import java.io.File
import java.sql.DriverManager

class SqliteFile {
    /** [columns] are "name TYPE"; a first column "id INTEGER PRIMARY KEY" is the row id. */
    class Table(val name: String, val columns: List<String>, val rows: List<List<Any?>>)

    fun build(tables: List<Table>, userVersion: Int = 1): ByteArray {
        val file = File.createTempFile("standin", ".db")
        try {
            DriverManager.getConnection("jdbc:sqlite:${file.path}").use { db ->
                db.autoCommit = false
                db.createStatement().use { st ->
                    tables.forEach { st.executeUpdate("CREATE TABLE ${it.name} (${it.columns.joinToString(", ")})") }
                    st.executeUpdate("PRAGMA user_version = $userVersion")
                }
                tables.forEach { t ->
                    val marks = t.columns.joinToString(", ") { "?" }
                    db.prepareStatement("INSERT INTO ${t.name} VALUES ($marks)").use { insert ->
                        t.rows.forEach { row ->
                            row.forEachIndexed { i, v -> insert.setObject(i + 1, v) }
                            insert.executeUpdate()
                        }
                    }
                }
                db.commit()
            }
            return file.readBytes()
        } finally {
            file.delete()
        }
    }
}
