package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener

/**
 * AppLovin広告のMRECイベントリスナー。
 */
interface AppLovinMrecAdListener : AppLovinAdListener, MaxAdViewAdListener {

    /** 広告枠が展開されたことを通知する */
    override fun onAdExpanded(maxAd: MaxAd)

    /** 広告枠が折りたたまれたことを通知する */
    override fun onAdCollapsed(maxAd: MaxAd)
}
