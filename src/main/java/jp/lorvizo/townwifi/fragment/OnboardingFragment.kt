/*
 * Base for onboarding pages. It reads an optional remaining-step count from the arguments, takes
 * the host as Listener when the host implements it, and runs a one-time hook on the first
 * onResume. toggleStep renders the step label from that count. Subclasses call
 * listener?.onFinishFragment to let the host move on.
 */
package jp.lorvizo.townwifi.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.toggle
import timber.log.Timber

abstract class OnboardingFragment : Fragment() {

    /**
     * Null when the argument is missing, when arguments are null, or when the argument equals the
     * -1 sentinel.
     */
    private var remainingStep: Int? = null

    protected var listener: Listener? = null
    /**
     * A plain field that is not saved in the Bundle, so a recreated fragment runs the
     * first-visible hook again.
     */
    private var hasBeenVisible: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated - ${javaClass.simpleName}")

        // Example: an argument of 3 gives 3, while a missing argument falls back to -1 and becomes
        // null.
        remainingStep = arguments?.getInt(ARG_REMAINING_STEP, INVALID_REMAINING_STEP)?.takeIf { it != INVALID_REMAINING_STEP }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        Timber.d("onAttach - ${javaClass.simpleName}")

        // A host that does not implement Listener leaves listener null, so every finish call made
        // through ?. does nothing.
        if (context is Listener) {
            listener = context
        }
    }

    override fun onResume() {
        super.onResume()

        onFragmentVisible()
    }

    private fun onFragmentVisible() {
        // Later resumes, such as coming back from another screen, do not rerun the hook.
        if (!hasBeenVisible) {
            onBecomeVisibleAtFirstTime()
            hasBeenVisible = true
        }
    }

    protected open fun onBecomeVisibleAtFirstTime() {
        Timber.d("onBecomeVisibleAtFirstTime - ${javaClass.simpleName}")
    }

    /**
     * Depends on remainingStep, which is set in onViewCreated, so subclasses should call this
     * after super.onViewCreated.
     */
    protected fun toggleStep(textView: TextView) {
        val text = getRemainingStepString()

        if (text != null) {
            textView.text = text
            textView.toggle(true)
        } else {
            textView.toggle(false)
        }
    }

    private fun getRemainingStepString(): String? {
        val remainingStep = this.remainingStep ?: return null

        // A count of 0 gives the last-step text, and 2 gives the step text formatted with 2. A
        // null context yields null, which hides the label.
        return if (remainingStep == 0) {
            context?.getString(R.string.onboarding_step_last)
        } else {
            context?.getString(R.string.onboarding_step, remainingStep)
        }
    }

    interface Listener {
        fun onFinishFragment(onboardingFragment: OnboardingFragment)
    }

    companion object {
        const val ARG_PAGE_KEY = "pageKey"
        const val ARG_REMAINING_STEP = "remainingStep"
        /**
         * A stored -1 is therefore indistinguishable from a missing argument.
         */
        private const val INVALID_REMAINING_STEP = -1
    }
}
