/*
 * Picks the icon a stamp shows. The icon is a network image with a drawable fallback, a fixed
 * drawable, or a consumed decoration wrapping another icon. from checks the consumed state, then
 * present, then untyped stamps during the Mineo challenge, then check-in, and last the stamp type.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.annotation.DrawableRes
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampType
import jp.lorvizo.townwifi.ui.R

sealed interface StampIconType {
    sealed interface ImageIcon : StampIconType {
        val imageUrl: String?
        val defaultResId: Int
    }

    /**
     * imageUrl may be null, so defaultResId gives the drawable to show without it.
     */
    data class Normal(override val imageUrl: String?) : ImageIcon {
        override val defaultResId: Int get() = R.drawable.stamp_icon_normal
    }

    enum class StaticImageIcon(@param:DrawableRes override val defaultResId: Int) : ImageIcon {
        Present(R.drawable.stamp_icon_present),
        CheckIn(R.drawable.stamp_icon_check_in),
        Mineo(R.drawable.stamp_icon_mineo);

        /**
         * Static icons never load from the network and rely only on their drawable.
         */
        override val imageUrl: String? get() = null
    }

    sealed class Decoration : StampIconType {
        abstract val iconType: StampIconType

        data class Consumed(override val iconType: StampIconType) : StampIconType.Decoration()
    }

    companion object {
        fun from(
            stamp: Stamp,
            isMineoChallengeAvailable: Boolean,
        ): StampIconType {
            // A consumed stamp is re-resolved as a copy with acquired status, so the decoration
            // wraps the icon the stamp would show if it were not consumed.
            if (stamp.isConsumed()) {
                return Decoration.Consumed(
                    iconType = from(
                        stamp = stamp.copy(status = Stamp.STATUS_ACQUIRED),
                        isMineoChallengeAvailable = isMineoChallengeAvailable,
                    ),
                )
            }
            if (stamp.isPresent) {
                return StaticImageIcon.Present
            }
            // Only untyped stamps switch to Mineo while the challenge is available; typed stamps
            // fall through to check-in or their type.
            if (stamp.stampType == null && isMineoChallengeAvailable) {
                return StaticImageIcon.Mineo
            }
            if (stamp.isCheckIn) {
                return StaticImageIcon.CheckIn
            }
            // A null type here means no challenge, so it is shown like NORMAL with the stamp's own
            // image URL.
            return when (stamp.stampType) {
                null, StampType.NORMAL -> Normal(imageUrl = stamp.imageUrl)
                StampType.MINEO -> StaticImageIcon.Mineo
                StampType.PRESENT -> StaticImageIcon.Present
            }
        }
    }
}
