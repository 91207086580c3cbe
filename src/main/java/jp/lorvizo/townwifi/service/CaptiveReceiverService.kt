/*
 * Holds a single nullable CaptiveManager reference in a companion object, shared across the whole
 * process.
 */
package jp.lorvizo.townwifi.service

import jp.lorvizo.captive.CaptiveManager

class CaptiveReceiverService {
    companion object {
        var tempCaptive: CaptiveManager? = null
    }
}
