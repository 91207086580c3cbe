/*
 * Pairs an Activity class with the Bundle it should be started with.
 */
package jp.lorvizo.townwifi.manager

import android.app.Activity
import android.os.Bundle

interface DeepLinkTarget {
    val activityClass: Class<out Activity>
    fun createBundle(): Bundle
}
