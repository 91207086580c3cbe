package jp.lorvizo.townwifi.model

/**
 * 画面要素IDの種類
 * @param name 画面要素の種類
 * @param screenIdentifier 画面要素が配置される画面識別子
 */
data class ButtonIdentifier(
    val name: ButtonName,
    val screenIdentifier: ScreenIdentifier,
    val extras: EventExtras = EventExtras.Empty,
)
