/*
 * Defines the kinds of hourly point dialog, each carrying the screen name it reports and the
 * dialog surface style it uses. Mrec variants also carry a title string resource and an optional
 * message resource, while Error takes both values from whether double chance applies.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.annotation.StringRes
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogSurface

internal sealed class HourlyPointDialogType(
    val screenName: ScreenName,
    val surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
) {
    /**
     * A null messageResId means no message resource is set, which is the case for Normal.
     */
    sealed class Mrec(
        screenName: ScreenName,
        surface: FigmaDialogSurface,
        @StringRes val titleResId: Int,
        @StringRes val messageResId: Int? = null,
    ) : HourlyPointDialogType(screenName, surface)

    data object Normal : Mrec(
        screenName = ScreenName.BONUS_CHANCE_DIALOG,
        surface = FigmaDialogSurface.Normal,
        titleResId = R.string.hourly_point_dialog_title,
    )

    data object DoubleChance : Mrec(
        screenName = ScreenName.DOUBLE_CHANCE_DIALOG,
        surface = FigmaDialogSurface.Special,
        titleResId = R.string.hourly_point_dialog_double_chance_title,
        messageResId = R.string.hourly_point_dialog_double_chance_message,
    )

    /**
     * Error(true) gives DOUBLE_CHANCE_DIALOG with the Special surface, the same as DoubleChance;
     * Error(false) gives BONUS_CHANCE_DIALOG with Normal.
     */
    data class Error(val isDoubleChance: Boolean) : HourlyPointDialogType(
        screenName = if (isDoubleChance) ScreenName.DOUBLE_CHANCE_DIALOG else ScreenName.BONUS_CHANCE_DIALOG,
        surface = if (isDoubleChance) FigmaDialogSurface.Special else FigmaDialogSurface.Normal,
    )
}
