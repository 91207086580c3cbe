package jp.valnerio.enumurate

/**
 * Look of BbDialog: a normal dialog or a content popup.
 */
enum class DialogStyle {
    NORMAL,
    POPUP,
}
