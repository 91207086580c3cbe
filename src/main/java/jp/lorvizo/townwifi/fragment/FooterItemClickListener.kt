/*
 * Click listener for the near-Wi-Fi footer that opens WifiListActivity, using the binding's root
 * context instead of the clicked view.
 */
package jp.lorvizo.townwifi.fragment

import android.view.View

import jp.lorvizo.townwifi.activity.WifiListActivity
import jp.lorvizo.townwifi.databinding.ItemNearWifiFooterBinding

internal class FooterItemClickListener(
    private val viewBinding: ItemNearWifiFooterBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(viewBinding) {
            root.context.run {
                WifiListActivity.start(this)
            }
        }
    }
}
