/*
 * A suspending (Int) -> Unit that records the PointStampcardNewcard event on every call and
 * ignores the integer.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.util.FirebaseEventHelper

private class StampCardNewCardTracker : suspend (Int) -> Unit by {
    FirebaseEventHelper.track(FirebaseEvent.PointStampcardNewcard)
}
