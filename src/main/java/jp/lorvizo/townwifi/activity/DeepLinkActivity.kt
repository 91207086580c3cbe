/*
 * A screen with no UI: it hands itself to DeepLinkManager.start, then finishes right away in
 * onCreate.
 */
package jp.lorvizo.townwifi.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import jp.lorvizo.townwifi.manager.DeepLinkManager

class DeepLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DeepLinkManager.start(this)

        finish()
    }
}
