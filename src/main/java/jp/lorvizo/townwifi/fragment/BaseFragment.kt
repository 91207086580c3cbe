package jp.lorvizo.townwifi.fragment

import androidx.fragment.app.Fragment

/**
 * Base of the older view-based screens' fragments.
 */
abstract class BaseFragment : Fragment()
