// Stand-in for the app's servers (map database files): writes a small SQLite 3 database file
// (tables of rows, no indexes) in the on-disk format that SQLiteDatabase opens, so the stand-in
// server can build map2.db and usen/stores.db from its data file without a native library.
package jp.lorvizo.townwifi.standin

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class SqliteFile {
    /** [columns] are "name TYPE"; a first column "id INTEGER PRIMARY KEY" is the row id. */
    class Table(val name: String, val columns: List<String>, val rows: List<List<Any?>>)

    private val pageSize = 4096
    private val pages = mutableListOf<ByteArray>()

    fun build(tables: List<Table>, userVersion: Int = 1): ByteArray {
        pages.clear()
        pages += ByteArray(pageSize) // page 1: header + sqlite_master, filled last
        val master = tables.mapIndexed { i, t ->
            val root = writeTree(t.rows.mapIndexed { n, row ->
                val rowId = (if (t.columns[0].startsWith("id INTEGER PRIMARY KEY")) (row[0] as Number).toLong() else n + 1L)
                rowId to record(if (t.columns[0].startsWith("id INTEGER PRIMARY KEY")) listOf(null) + row.drop(1) else row)
            }.sortedBy { it.first })
            (i + 1L) to record(listOf("table", t.name, t.name, root.toLong(), "CREATE TABLE ${t.name} (${t.columns.joinToString(", ")})"))
        }
        val first = leaf(master, 100)
        System.arraycopy(first, 100, pages[0], 100, pageSize - 100)
        ByteBuffer.wrap(pages[0]).apply {
            put("SQLite format 3\u0000".toByteArray())
            putShort(pageSize.toShort()); put(1); put(1); put(0); put(64); put(32); put(32)
            putInt(1); putInt(pages.size); putInt(0); putInt(0); putInt(1); putInt(4)
            putInt(0); putInt(0); putInt(1); putInt(userVersion); putInt(0); putInt(0)
            position(92); putInt(1); putInt(3045000)
        }
        return ByteArrayOutputStream().apply { pages.forEach { write(it) } }.toByteArray()
    }

    /** Writes leaves (and one interior page when needed) and returns the root page number. */
    private fun writeTree(cells: List<Pair<Long, ByteArray>>): Int {
        val leaves = mutableListOf<Pair<Int, Long>>() // page number, last row id
        var chunk = mutableListOf<Pair<Long, ByteArray>>()
        var used = 8
        fun flush() {
            pages += leaf(chunk, 0); leaves += pages.size to (chunk.lastOrNull()?.first ?: 0L)
            chunk = mutableListOf(); used = 8
        }
        for (cell in cells) {
            val size = cellBytes(cell).size + 2
            if (used + size > pageSize && chunk.isNotEmpty()) flush()
            chunk += cell; used += size
        }
        if (chunk.isNotEmpty() || leaves.isEmpty()) flush()
        if (leaves.size == 1) return leaves[0].first
        val page = ByteArray(pageSize)
        val inner = leaves.dropLast(1).map { (pageNo, key) -> ByteBuffer.allocate(4).putInt(pageNo).array() + varint(key) }
        var top = pageSize
        inner.forEachIndexed { i, c ->
            top -= c.size; System.arraycopy(c, 0, page, top, c.size)
            ByteBuffer.wrap(page).putShort(12 + 2 * i, top.toShort())
        }
        ByteBuffer.wrap(page).apply { put(0, 5); putShort(3, inner.size.toShort()); putShort(5, top.toShort()); putInt(8, leaves.last().first) }
        pages += page
        return pages.size
    }

    private fun cellBytes(cell: Pair<Long, ByteArray>) = varint(cell.second.size.toLong()) + varint(cell.first) + cell.second

    private fun leaf(cells: List<Pair<Long, ByteArray>>, offset: Int): ByteArray {
        val page = ByteArray(pageSize)
        var top = pageSize
        cells.forEachIndexed { i, cell ->
            val bytes = cellBytes(cell)
            check(bytes.size < pageSize - 100) { "row too large for the stand-in SQLite writer" }
            top -= bytes.size; System.arraycopy(bytes, 0, page, top, bytes.size)
            ByteBuffer.wrap(page).putShort(offset + 8 + 2 * i, top.toShort())
        }
        ByteBuffer.wrap(page).apply { put(offset, 13); putShort(offset + 3, cells.size.toShort()); putShort(offset + 5, top.toShort()) }
        return page
    }

    private fun record(values: List<Any?>): ByteArray {
        val types = ByteArrayOutputStream()
        val body = ByteArrayOutputStream()
        for (v in values) when (v) {
            null -> types.write(varint(0))
            is Boolean -> types.write(varint(if (v) 9 else 8))
            is Int, is Long -> { types.write(varint(6)); body.write(ByteBuffer.allocate(8).putLong((v as Number).toLong()).array()) }
            is Number -> { types.write(varint(7)); body.write(ByteBuffer.allocate(8).putDouble(v.toDouble()).array()) }
            else -> { val b = v.toString().toByteArray(); types.write(varint(b.size * 2L + 13)); body.write(b) }
        }
        var headerSize = types.size() + 1
        if (varint(headerSize.toLong()).size > 1) headerSize++
        return varint(headerSize.toLong()) + types.toByteArray() + body.toByteArray()
    }

    private fun varint(value: Long): ByteArray {
        var v = value
        val groups = mutableListOf<Int>()
        do { groups.add(0, (v and 0x7f).toInt()); v = v ushr 7 } while (v != 0L)
        return ByteArray(groups.size) { i -> (if (i < groups.size - 1) groups[i] or 0x80 else groups[i]).toByte() }
    }
}
