/*
 * Actions the information screen emits upward: open the Play Store, or open a given Uri.
 */
package jp.lorvizo.townwifi.screen.message.information

import android.net.Uri

sealed class InformationAction {
    data object OpenPlayStore : InformationAction()
    data class OpenUri(val uri: Uri) : InformationAction()
}
