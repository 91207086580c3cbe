/*
 * Builds a dialog that cannot be cancelled or dismissed with the back button, has no title, and
 * takes its content from the subclass's onCreateDialogView, stretched to full width. The show
 * extensions attach it to an activity's or fragment's manager, tagged with the concrete class's
 * simple name.
 */
package jp.lorvizo.townwifi.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class ModalDialogFragment : DialogFragment() {
    abstract fun onCreateDialogView(savedInstanceState: Bundle?): View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Setting this on the fragment keeps touches outside the dialog from closing it.
        isCancelable = false

        return object : Dialog(context!!) {
            override fun onBackPressed() {
                // 戻るボタン無効
            }
        }.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(onCreateDialogView(savedInstanceState))
            window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        }
    }
}

/**
 * Every instance of one subclass gets the same tag.
 */
fun ModalDialogFragment.show(activity: FragmentActivity) =
    this.show(activity.supportFragmentManager, this::class.java.simpleName)

fun ModalDialogFragment.show(fragment: Fragment) =
    this.show(fragment.childFragmentManager, this::class.java.simpleName)
