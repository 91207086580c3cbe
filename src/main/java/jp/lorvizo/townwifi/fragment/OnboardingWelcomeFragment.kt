/*
 * Inflates the first onboarding page and, when Start is tapped, reports itself finished to the
 * listener so the next page can follow.
 */
package jp.lorvizo.townwifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.lorvizo.townwifi.R

/**
 * First onboarding page: greets the user; Start moves on to the next page.
 */
class OnboardingWelcomeFragment : OnboardingFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_welcome, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toggleStep(view.findViewById<TextView>(R.id.tv_step))
        view.findViewById<View>(R.id.b_start).setOnClickListener {
            // The safe call makes the tap do nothing while no listener is attached.
            listener?.onFinishFragment(this)
        }
    }
}
