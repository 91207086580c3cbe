/*
 * Defines the fixed set of analytics events, each pairing an event name with a Bundle of
 * properties. Each concrete event delegates both members to a private EventData built in its
 * declaration, so its name and properties are fixed when the event is created.
 */
package jp.lorvizo.townwifi.model

import android.os.Bundle
import androidx.core.os.bundleOf

sealed interface TrackableEvent {

  val eventName: String

  val eventProperties: Bundle
    get() = Bundle.EMPTY

  private data class EventData(
    override val eventName: String,
    override val eventProperties: Bundle = Bundle.EMPTY
  ) : TrackableEvent

  data class ButtonClick(val buttonIdentifier: ButtonIdentifier) : TrackableEvent by EventData(
    eventName = "button_click",
    eventProperties = Bundle().apply {
      /**
       * Button extras are added after screen extras, so a key present in both keeps the button's
       * value.
       */
      putAll(buttonIdentifier.screenIdentifier.extras.toBundle())
      putAll(buttonIdentifier.extras.toBundle())
      /**
       * These keys are written last, so they override any same-named extras.
       */
      putString("screen", buttonIdentifier.screenIdentifier.name.value)
      putString("name", buttonIdentifier.name.value)
    }
  )

  data class ScreenShow(val screenIdentifier: ScreenIdentifier) : TrackableEvent by EventData(
    eventName = "screen_show",
    eventProperties = Bundle().apply {
      putAll(screenIdentifier.extras.toBundle())
      putString("name", screenIdentifier.name.value)
    }
  )

  data class CarrierChange(val pattern: String) : TrackableEvent by EventData(
    eventName = "carrier_change",
    eventProperties = bundleOf(
      "pattern" to pattern
    )
  )

  object WifiGuideLocationGranted : TrackableEvent by EventData(
    eventName = "wifi_guide_location",
    eventProperties = bundleOf(
      "permission" to "granted"
    )
  )

  object PointMineoShareActionSheet : TrackableEvent by EventData(
    eventName = "point_mineo_share_action_sheet"
  )

}
