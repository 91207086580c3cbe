package jp.lorvizo.townwifi.ui.widget.web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

/**
 * ファイル選択の処理を委譲するための抽象化レイヤー。
 * @see [FileChooserImpl]
 */
internal interface FileChooser {
    /**
     * Returns true only if a chooser was started. The selection is then delivered through
     * callback.
     */
    fun launch(
        param: WebChromeClient.FileChooserParams,
        callback: ValueCallback<Array<Uri>>,
    ): Boolean
}
