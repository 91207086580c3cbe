/*
 * Namespace object on which icon extension properties such as Message are declared.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

@Suppress("ObjectPropertyName")
object FigmaIcons {

    object Bullet
}
