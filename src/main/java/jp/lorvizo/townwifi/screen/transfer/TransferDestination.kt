/*
 * Declares the transfer screens as deep-link destinations: Home and Confirmation are fixed routes,
 * while Error's companion is the route with a reason argument and each Error value is one visit
 * that fills it. The reason string links the path, the deep link and the argument bundle.
 */
package jp.lorvizo.townwifi.screen.transfer

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import jp.lorvizo.townwifi.model.error.TransferErrorReason
import jp.lorvizo.townwifi.ui.nav.DeepLinkDestination
import kotlinx.parcelize.Parcelize

/**
 * ポイント移行画面の遷移先. The deep links are those the other menu's PointTransfer route opens
 * this activity with.
 */
sealed class TransferDestination(override val pathPattern: String) : DeepLinkDestination {
    data object Home : TransferDestination("transfer") {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/transfer" })
    }

    data object Confirmation : TransferDestination("transfer/confirmation") {
        override val deepLinks: List<NavDeepLink>
            get() = listOf(navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/transfer/confirmation" })
    }

    /**
     * The companion is the destination; each Error instance carries the reason of one visit.
     */
    @Parcelize
    data class Error(val reason: TransferErrorReason.Reserved) : TransferRoute {
        /**
         * Throws when the reason argument is missing or matches no Reserved reason, since either
         * !! fails on null.
         */
        constructor(savedStateHandle: SavedStateHandle) :
            this(TransferErrorReason.Reserved.find(savedStateHandle.get<String>("reason")!!)!!)

        companion object : TransferDestination("transfer/error/{reason}") {
            override val requiredArguments: List<NamedNavArgument>
                get() = listOf(navArgument("reason") { type = NavType.StringType })

            override val deepLinks: List<NavDeepLink>
                get() = listOf(navDeepLink { uriPattern = "jp.lorvizo://townwifi/point/transfer/error/{reason}" })
        }

        override val destination: TransferDestination get() = Companion

        /**
         * reason.value is what the savedStateHandle constructor reads back through find.
         */
        override val arguments: Bundle get() = bundleOf("reason" to reason.value)
    }
}
