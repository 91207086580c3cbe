/*
 * Tells the shared measure policy which axis the children are laid out along.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

enum class GridRowColumnLayoutOrientation {
    Horizontal,
    Vertical
}
