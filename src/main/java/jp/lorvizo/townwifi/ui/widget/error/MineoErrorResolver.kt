/*
 * Adds a contact-Mineo action to the point error resolver's actions.
 */
package jp.lorvizo.townwifi.ui.widget.error

interface MineoErrorResolver : PointErrorResolver {
    fun onContactToMineo()
}
