package jp.lorvizo.townwifi.ui.content.point.spend.history

import kotlin.jvm.internal.Lambda

/** Default content type of the list items. */
object NullContentTypeLambda : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    /**
     * Every item gets the same null content type, so all rows count as one kind.
     */
    override fun invoke(it: Any?): Nothing? = null
}
