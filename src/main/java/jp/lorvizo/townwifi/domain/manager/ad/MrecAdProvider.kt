/*
 * Creates an observable Mrec ad request for an activity and a placement.
 */
package jp.lorvizo.townwifi.domain.manager.ad

import android.app.Activity

interface MrecAdProvider {
    fun request(
        activity: Activity,
        placement: MrecAdPlacement,
    ): MrecAdRequest
}
