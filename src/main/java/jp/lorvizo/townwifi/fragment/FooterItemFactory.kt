/*
 * Singleton factory that returns a new FooterItem on each call.
 */
package jp.lorvizo.townwifi.fragment

internal object FooterItemFactory : () -> NearWifisFragment.FooterItem {
    override fun invoke(): NearWifisFragment.FooterItem {
        return NearWifisFragment.FooterItem()
    }

}
