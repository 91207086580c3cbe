/*
 * Measures elapsed wall-clock time in two ways. Wrapper builds a tree of Tracking nodes through
 * nested wrap callbacks and logs it as an indented trace once the outermost block returns. start
 * and finish pair up by label through a shared map and log one elapsed time.
 */
package jp.lorvizo.townwifi.manager

import jp.lorvizo.townwifi.extensions.orZero
import timber.log.Timber

object TimeMeasure {

    /**
     * like below.
     *   TimeMeasure.Wrapper.wrap("countOffsetItems") {
     *     val count = repository.countPrivateFolderOffset(companyId, restaurantId)
     *     it.wrap("setCountOffset") {
     *       setCountOffset(count)
     *     }
     *  }
     */
    fun <T> wrap(label: String, exec: (Wrapper.Tracking) -> T) =
        Wrapper.wrap(label, exec)

    object Wrapper {
        data class Tracking(
            val label: String,
            val started: Long
        ) {
            var finished: Long? = null
            val nestedTrackings = ArrayList<Tracking>()

            fun <T> wrap(label: String, exec: (Tracking) -> T): T {
                val tracking = Tracking(label, System.currentTimeMillis())
                // The child is added before exec runs, so the dump lists children in the order
                // their blocks began.
                nestedTrackings.add(tracking)
                // If exec throws, finished stays unset and the exception propagates, so the outer
                // wrap never dumps.
                val ein = exec(tracking)
                tracking.finished = System.currentTimeMillis()
                return ein
            }

            fun getDuration(): Long = finished.orZero() - started

            fun dump() {
                val messageBuff = ArrayList<String>()
                fun collect(tracking: Tracking, indentLevel: Int, buff: ArrayList<String>) {
                    val preceding = " ".repeat(indentLevel * 2)
                    // With one child the output reads "outer stated", "  child stated", "  child
                    // finished: takes Nms", "outer finished: takes Mms".
                    buff.add(preceding + tracking.label + " stated")
                    tracking.nestedTrackings.forEach { collect(it, indentLevel + 1, buff) }
                    buff.add(preceding + tracking.label + " finished: takes " + tracking.getDuration() + "ms")
                }
                collect(this, indentLevel = 0, buff = messageBuff)
                Timber.d("#### Tracking Result ####")
                Timber.d(messageBuff.joinToString("\n"))
            }
        }

        fun <T> wrap(label: String, exec: (Tracking) -> T): T {
            val tracking = Tracking(label, System.currentTimeMillis())
            // Only this top-level wrap dumps; nested wraps just record into the tree.
            val ein = exec(tracking)
            tracking.finished = System.currentTimeMillis()
            tracking.dump()
            return ein
        }
    }

    /**
     * like below.
     *    TimeMeasure.start("rx_sample")
     *                ...
     *    TimeMeasure.finish("rx_sample")
     */
    fun start(label: String) {
        // Calling start again with the same label overwrites the earlier start time.
        Simple.records[label] = System.currentTimeMillis()
    }

    fun finish(label: String) {
        val time = System.currentTimeMillis()
        // Removing the entry means each start logs at most once; a finish with no matching start
        // logs nothing.
        Simple.records.remove(label)?.let { started ->
            val elapsed = time - started
            Timber.d("Elapsed time of $label: ${elapsed}ms")
        }
    }

    object Simple {
        val records = HashMap<String, Long>()
    }
}
