/*
 * Lets the user pick one string from a wheel and reports the picked index to
 * EventManager.selectCountry. newInstance puts the list and a starting index into the fragment
 * arguments. makeDialogFragmentView reads them back and sets up a NumberPicker whose values are
 * indexes that show the strings as labels. The confirm button closes the dialog and passes on the
 * index, not the string.
 */
package jp.lorvizo.townwifi.dialogfragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.manager.EventManager

class StringPickerDialogFragment : DialogFragment() {

    private lateinit var numberPicker: NumberPicker
    private lateinit var stringList: List<String>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = true

        val dialog = AlertDialog.Builder(activity)
            .setView(makeDialogFragmentView())
            .create()

        return dialog
    }

    private fun makeDialogFragmentView(): View {
        stringList = arguments?.getStringArrayList(BUNDLE_KEY_STRING_LIST) ?: emptyList()

        val activity = activity!! // dialogFragment内でのactivityはnullなことはおそらくないと判断 nullなら例外を吐いて良い

        val view = activity.layoutInflater.inflate(R.layout.dialog_string_picker, null)

        numberPicker = view.findViewById(R.id.number_picker)

        numberPicker.apply {
            minValue = 0
            // Values are list positions, so for three strings the picker runs from 0 to 2.
            maxValue = stringList.size - 1
            // The default is a position too; with three strings, a default of 1 preselects the
            // second one.
            value = arguments!!.getInt(BUNDLE_KEY_DEFAULT_VALUE)
            displayedValues = stringList.toTypedArray()
        }

        view.findViewById<View>(R.id.button_text_view).setOnClickListener { clickDialogButton() }

        return view
    }

    private fun clickDialogButton() {
        dismiss()
        // The value is read from the field after dismiss, so it is still the last position shown
        // on the wheel.
        EventManager.selectCountry(numberPicker.value)
    }

    companion object {
        private const val BUNDLE_KEY_DEFAULT_VALUE = "bundle_key_default_value"
        private const val BUNDLE_KEY_STRING_LIST = "bundle_key_string_list"

        fun newInstance(defaultValue: Int, stringList: List<String>): StringPickerDialogFragment {
            return StringPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(BUNDLE_KEY_DEFAULT_VALUE, defaultValue)
                    // This cast requires the caller's list to be an ArrayList at runtime.
                    putStringArrayList(BUNDLE_KEY_STRING_LIST, stringList as ArrayList<String>)
                }
            }
        }
    }
}
