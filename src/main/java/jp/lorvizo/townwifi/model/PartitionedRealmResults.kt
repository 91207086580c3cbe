/*
 * Presents several RealmResults as one flat list whose positions run across all partitions in
 * order. At construction it computes running start offsets and maps every global position to a
 * Proxy that holds that position's partition and start offset. get looks up the Proxy and
 * subtracts the offset to index into the partition. The size and the position map are computed
 * only once, at construction.
 */
package jp.lorvizo.townwifi.model

import io.realm.RealmObject
import io.realm.RealmResults

class PartitionedRealmResults<T : RealmObject>(private val partitioned: List<RealmResults<T>>) {

    val size: Int = this.partitioned.sumBy { it.size }
    val partitionSize: Int = this.partitioned.size

    private val positionToProxy = buildPositionToProxy()

    private fun buildPositionToProxy(): Map<Int, Proxy> {
        // For partition sizes 2, 0 and 3 the offsets are [0, 2, 2, 5]. The empty partition maps no
        // positions, and positions 2 to 4 go to the last partition with offset 2.
        val offsets = arrayListOf(0).apply {
            partitioned.fold(0) { acc, results ->
                (acc + results.size).also { add(it) }
            }
        }
        return HashMap<Int, Proxy>().apply {
            for (i in 0 until offsets.lastIndex) {
                val offset = offsets[i]
                val nextOffset = offsets[i + 1]
                val proxy = Proxy(offset, partitioned[i])
                for (index in offset until nextOffset) this[index] = proxy
            }
        }
    }

    /**
     * Any position outside 0 until size has no entry in the map and throws.
     */
    fun get(position: Int): T = positionToProxy[position]?.get(position)
            ?: throw IllegalArgumentException("Not found item at $position. Seems a bug")

    inner class Proxy(private val offset: Int, private val part: RealmResults<T>) {
        operator fun get(position: Int): T? = part[position - offset]
    }
}
