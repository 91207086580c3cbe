/*
 * Gson maps the look settings JSON onto this class: two optional sections, terms and rich_push,
 * each made of optional colors and sizes. Every field defaults to null, so JSON that leaves out a
 * key or a whole section still parses, and each reader must handle null field by field.
 * SerializedName ties each property to its snake_case key, so renaming a Kotlin property leaves
 * the JSON format unchanged.
 */
package jp.valnerio.logic.ui

import com.google.gson.annotations.SerializedName

/**
 * The app's look settings for the SDK's screens: colors are "rrggbb", sizes in sp (pt for the terms
 * text).
 */
data class UiModel(
    @SerializedName("terms") val terms: Terms? = null,
    @SerializedName("rich_push") val richPush: RichPush? = null,
) {
    /**
     * Terms screen settings for the title, content, scrolling text and the agree and not agree
     * buttons. Each color and size is set independently of the others, and one text size covers
     * both buttons.
     */
    data class Terms(
        @SerializedName("title_bg_color") val titleBgColor: String? = null,
        @SerializedName("title_text_color") val titleTextColor: String? = null,
        @SerializedName("title_text_size") val titleTextSize: Int? = null,
        @SerializedName("content_bg_color") val contentBgColor: String? = null,
        @SerializedName("content_text_color") val contentTextColor: String? = null,
        @SerializedName("content_text_size") val contentTextSize: Int? = null,
        @SerializedName("scroll_text_bg_color") val scrollTextBgColor: String? = null,
        @SerializedName("scroll_text_color") val scrollTextColor: String? = null,
        @SerializedName("scroll_text_size") val scrollTextSize: Int? = null,
        @SerializedName("agree_bg_color") val agreeBgColor: String? = null,
        @SerializedName("agree_text_color") val agreeTextColor: String? = null,
        @SerializedName("not_agree_bg_color") val notAgreeBgColor: String? = null,
        @SerializedName("not_agree_text_color") val notAgreeTextColor: String? = null,
        @SerializedName("button_text_size") val buttonTextSize: Int? = null,
    )

    /**
     * Rich push screen settings: only the close button's colors and a button text size.
     */
    data class RichPush(
        @SerializedName("close_bg_color") val closeBgColor: String? = null,
        @SerializedName("close_text_color") val closeTextColor: String? = null,
        @SerializedName("button_text_size") val buttonTextSize: Int? = null,
    )
}
