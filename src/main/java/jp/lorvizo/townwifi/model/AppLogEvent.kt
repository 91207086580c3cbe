/*
 * Log entry persisted in Realm and rendered as text, with an optional timestamp, level letter and
 * tag as prefixes.
 */
package jp.lorvizo.townwifi.model

import android.util.Log
import io.realm.RealmObject
import io.realm.annotations.Required
import java.util.Date
import jp.lorvizo.townwifi.extensions.formatToLoggingString

open class AppLogEvent : RealmObject() {
  @Required var occurredAt = Date()
  var level = Log.DEBUG
  @Required var tag = ""
  @Required var message = ""

  val levelString: String
    get() = when (level) {
      Log.VERBOSE -> "V"
      Log.DEBUG -> "D"
      Log.INFO -> "I"
      Log.WARN -> "W"
      Log.ERROR -> "E"
      else -> "D"
    }

  override fun toString(): String = "[${occurredAt.formatToLoggingString()}]$levelString/$tag: $message"

  /**
   * The slash is added only when both level and tag are shown. ": " is added only when some prefix
   * exists. For example, showLevel=false with showTag=true gives "Net: msg", and all flags false
   * gives only the message.
   */
  fun toString(showOccurredAt: Boolean, showLevel: Boolean, showTag: Boolean): String {
    val result = StringBuilder()
    if (showOccurredAt) {
      result.append("[").append(occurredAt.formatToLoggingString()).append("]")
    }
    if (showLevel) {
      result.append(levelString)
    }
    if (showTag) {
      if (showLevel) {
        result.append("/")
      }
      result.append(tag)
    }
    if (result.isNotEmpty()) {
      result.append(": ")
    }
    return result.append(message)
        .toString()
  }
}
