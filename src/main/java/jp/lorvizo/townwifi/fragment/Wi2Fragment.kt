/*
 * Shared base for the wi2 pages. onAttach keeps the host context as the listener when it
 * implements Listener, and each onResume calls onFragmentVisible, which runs
 * onBecomeVisibleAtFirstTime once per instance. Subclasses override that hook for one-time work
 * and supply getNavigation.
 */
package jp.lorvizo.townwifi.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import timber.log.Timber

/**
 * wi2セクションで共通して使用する実装を定義したもの
 */
abstract class Wi2Fragment : Fragment() {
    interface Listener {
        fun onFinishFragment(fragment: Wi2Fragment)
    }

    companion object {
        const val WI2_INFO_URL = "https://wifi-guide.example/media/1045/"
        const val ARG_PAGE = "page"
    }

    protected var listener: Listener? = null
    /**
     * Not saved to the Bundle, so a recreated instance starts false and runs the first-time hook
     * again.
     */
    private var hasBeenVisible = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated - ${javaClass.simpleName}")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach - ${javaClass.simpleName}")

        // listener stays null for any other host, so subclasses must handle null.
        if (context is Listener) {
            listener = context
        }
    }

    override fun onResume() {
        super.onResume()
        onFragmentVisible()
    }

    private fun onFragmentVisible() {
        if (!hasBeenVisible) {
            onBecomeVisibleAtFirstTime()
            // Set after the hook, so a hook that throws leaves it false and the hook runs again on
            // the next resume.
            hasBeenVisible = true
        }
    }

    protected open fun onBecomeVisibleAtFirstTime() {
        Timber.d("onBecomeVisibleAtFirstTime - ${javaClass.simpleName}")
    }

    abstract fun getNavigation(context: Context): String?
}
