/*
 * Models each variant of the stamp consumption dialog as a sealed hierarchy, where each variant
 * resolves its own localized title, message and, for image variants, a painter from Android
 * resources. A caller picks one variant, then reads screenPattern and calls the composable getters
 * while composing the dialog. Because these getters use stringResource and painterResource, they
 * only work inside composition. Every variant that has isConsecutive uses the same consecutive
 * title when it is true.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R

sealed interface StampConsumptionDialogType {
    @Composable
    fun title(): String

    /**
     * The only variant that returns null is Am when watchedVideoCount is null, so callers must
     * handle a dialog with no message.
     */
    @Composable
    fun message(): String?

    val screenPattern: String

    /**
     * Groups the variants that supply no painter; Error is the only Image variant here.
     */
    sealed interface Mrec : StampConsumptionDialogType

    data class Normal(
        val watchedVideoCount: Int?,
        val isConsecutive: Boolean
    ) : Mrec {
        override val screenPattern = "normal"

        @Composable
        override fun title(): String {
            return if (isConsecutive)
                stringResource(R.string.stamp_consumption_dialog_consecutive_title)
            else
                stringResource(R.string.stamp_consumption_dialog_title)
        }

        @Composable
        override fun message(): String {
            // The string gets one more than the count, so 2 watched videos formats the ladder
            // message with 3; a null count falls back to the plain message.
            return if (watchedVideoCount != null)
                stringResource(R.string.stamp_consumption_dialog_ladder_message, watchedVideoCount + 1)
            else
                stringResource(R.string.stamp_consumption_dialog_message)
        }
    }

    data class Am(
        val watchedVideoCount: Int?,
        val isConsecutive: Boolean
    ) : Mrec {
        override val screenPattern = "am"

        @Composable
        override fun title(): String {
            return if (isConsecutive)
                stringResource(R.string.stamp_consumption_dialog_consecutive_title)
            else
                stringResource(R.string.stamp_consumption_dialog_am_title)
        }

        @Composable
        override fun message(): String? {
            // Unlike Normal, a missing count yields no message at all rather than a fallback
            // string.
            if (watchedVideoCount == null) return null
            // When consecutive, Am reuses Normal's ladder message instead of its own am message,
            // with the same count + 1 argument.
            return if (isConsecutive)
                stringResource(R.string.stamp_consumption_dialog_ladder_message, watchedVideoCount + 1)
            else
                stringResource(R.string.stamp_consumption_dialog_am_message, watchedVideoCount + 1)
        }
    }

    sealed class Mineo : Mrec {
        /**
         * Both Mineo subclasses report the same screenPattern and differ only in which strings
         * they choose.
         */
        override val screenPattern = "mineo"

        data class Wifi(
            val pointTimes: Int,
            val watchedVideoCount: Int?,
            val isConsecutive: Boolean
        ) : Mineo() {
            @Composable
            override fun title(): String {
                return if (isConsecutive)
                    stringResource(R.string.stamp_consumption_dialog_consecutive_title)
                else
                    stringResource(R.string.stamp_consumption_dialog_mineo_wifi_title, pointTimes)
            }

            @Composable
            override fun message(): String {
                // With a count, the ladder message gets count + 1 and pointTimes, e.g. count 0 and
                // pointTimes 2 give arguments 1 and 2. The elvis branch runs only when the count
                // is null, because stringResource does not return null.
                return watchedVideoCount?.let {
                    stringResource(R.string.stamp_consumption_dialog_mineo_wifi_ladder_message, it + 1, pointTimes)
                } ?: stringResource(R.string.stamp_consumption_dialog_mineo_wifi_message, pointTimes)
            }
        }

        data class Cellular(
            val pointTimes: Int,
            val watchedVideoCount: Int?,
            val isConsecutive: Boolean
        ) : Mineo() {
            @Composable
            override fun title(): String {
                return if (isConsecutive)
                    stringResource(R.string.stamp_consumption_dialog_consecutive_title)
                else
                    stringResource(R.string.stamp_consumption_dialog_mineo_cellular_title)
            }

            @Composable
            override fun message(): String {
                return watchedVideoCount?.let {
                    stringResource(R.string.stamp_consumption_dialog_mineo_cellular_ladder_message, it + 1, pointTimes)
                } ?: stringResource(R.string.stamp_consumption_dialog_mineo_cellular_message, pointTimes)
            }
        }
    }

    data class Present(
        val isConsecutive: Boolean
    ) : Mrec {
        override val screenPattern = "present"

        @Composable
        override fun title(): String {
            return if (isConsecutive)
                stringResource(R.string.stamp_consumption_dialog_consecutive_title)
            else
                stringResource(R.string.stamp_consumption_dialog_present_title)
        }

        @Composable
        override fun message(): String {
            // Present has no video count, so isConsecutive alone picks both the title and the
            // message.
            return if (isConsecutive)
                stringResource(R.string.stamp_consumption_dialog_present_consecutive_message)
            else
                stringResource(R.string.stamp_consumption_dialog_present_message)
        }
    }

    /**
     * Adds a composable painter on top of the title and message.
     */
    sealed interface Image : StampConsumptionDialogType {
        @Composable
        fun imagePainter(): Painter
    }

    /**
     * A single shared instance with fixed texts and image and no consecutive case.
     */
    data object Error : Image {
        override val screenPattern = "error"

        @Composable
        override fun title(): String {
            return stringResource(R.string.stamp_consumption_dialog_error_title)
        }

        @Composable
        override fun message(): String {
            return stringResource(R.string.stamp_consumption_dialog_error_message)
        }

        @Composable
        override fun imagePainter(): Painter {
            return painterResource(R.drawable.image_248x104_kuma_sleep_half)
        }
    }
}
