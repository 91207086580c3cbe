/*
 * Holds a shared callback that takes a Joda-Time LocalDate and does nothing with it.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import org.joda.time.LocalDate

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda5_16 {
    val lambda5_16: (LocalDate) -> Unit = {}
}
