/*
 * Parcelable dialog state carrying a title, message, image URL, and whether the dialog is
 * required.
 */
package jp.lorvizo.townwifi.ui.content.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpgradeDialogUiState(
    val title: String,
    val message: String,
    val imageUrl: String,
    val isRequired: Boolean,
) : Parcelable
