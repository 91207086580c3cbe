/*
 * Joins several RealmResults into one indexed sequence whose positions run through the parts in
 * order; get finds the Proxy for a position and subtracts that part's starting offset.
 */
package jp.lorvizo.townwifi.model.realm

import io.realm.RealmObject
import io.realm.RealmResults

class PartitionedRealmResults<T : RealmObject>(
    private val partitioned: List<RealmResults<T>>
) {
    val size: Int = partitioned.sumBy { it.size }
    private val positionToProxy: Map<Int, Proxy> = buildPositionToProxy()

    /**
     * Cumulative sizes give the bounds: parts of sizes 2 and 3 yield indices [0, 2, 5], so
     * positions 0–1 map to part 0 at offset 0 and positions 2–4 map to part 1 at offset 2; an
     * empty part adds no entries.
     */
    private fun buildPositionToProxy(): Map<Int, Proxy> {
        val indices = arrayListOf<Int>(0)
        var offset = 0
        for (list in partitioned) {
            offset += list.size
            indices.add(offset)
        }
        val map = mutableMapOf<Int, Proxy>()
        (0 until indices.size - 1).forEach {
            val from = indices[it]
            val to = indices[it + 1]
            val proxy = Proxy(from, partitioned[it])
            (from until to).forEach { i ->
                map[i] = proxy
            }
        }
        return map
    }

    /**
     * Positions outside 0 until size have no entry and throw.
     */
    operator fun get(position: Int): T {
        return positionToProxy[position]?.get(position)
            ?: throw IllegalArgumentException("Not found item at $position. Seems a bug")
    }

    inner class Proxy(private val offset: Int, private val part: RealmResults<T>) {
        operator fun get(position: Int): T = part[position - offset]
    }
}
