/*
 * Lists the states a video ad moves through. Idle, Loading and LoadError carry a retry count,
 * Loaded holds the loaded MaxAd, and Showing and Shown hold no data.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd

sealed class AppLovinVideoAdState {
    data class Idle(val errorCount: Int = 0) : AppLovinVideoAdState()

    data class Loading(val retryCount: Int = 0) : AppLovinVideoAdState()

    data object Showing : AppLovinVideoAdState()

    data object Shown : AppLovinVideoAdState()

    data class Loaded(val maxAd: MaxAd) : AppLovinVideoAdState()

    data class LoadError(val retryCount: Int = 0) : AppLovinVideoAdState()
}
