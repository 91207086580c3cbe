/*
 * Shows a date picker dialog preset to setDate and titled with the birthdate string, passing the
 * chosen date to the listener. After onCreateDialog builds the dialog, onStart tints its title
 * divider and its day, month and year pickers, looking each platform view up by name.
 */
package jp.lorvizo.townwifi.fragment

import android.app.DatePickerDialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.NumberPicker
import jp.lorvizo.townwifi.R
import java.util.Calendar
import java.util.Date

/**
 * With a null listener, picking a date reports nothing. setDate defaults to the time the fragment
 * is constructed.
 */
class DatePickerFragment(val listener: DatePickerDialog.OnDateSetListener? = null, val setDate: Date = Date()) : DialogFragment() {

  override fun onStart() {
    super.onStart()
    dialog?.let {
      // getIdentifier returns 0 for an unknown name, so the view lookup finds nothing and that
      // tint is skipped.
      val resourceId = resources.getIdentifier("android:id/titleDivider", null, null)
      val divider = it.findViewById<View>(resourceId)
      divider?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorPrimary))

      setNumberPickerColor(it.findViewById(resources.getIdentifier("android:id/day", null, null)))
      setNumberPickerColor(it.findViewById(resources.getIdentifier("android:id/month", null, null)))
      setNumberPickerColor(it.findViewById(resources.getIdentifier("android:id/year", null, null)))
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): DatePickerDialog {
    val current = Calendar.getInstance()
    current.time = setDate

    // Calendar.MONTH is zero-based, as the dialog expects, so a March date passes 2 unchanged. On
    // API 24 and up, theme 0 keeps the default theme.
    return DatePickerDialog(
        context!!,
        if (Build.VERSION.SDK_INT >= 24) 0 else R.style.DialogThemeHoloLight,
        listener,
        current.get(Calendar.YEAR),
        current.get(Calendar.MONTH),
        current.get(Calendar.DAY_OF_MONTH)).apply {
      setTitle(context.resources.getString(R.string.birthdate))
    }
  }

  /**
   * A null or non-NumberPicker view is ignored. A failed reflective write is only logged, so the
   * picker keeps its stock divider.
   */
  private fun setNumberPickerColor(view: View?) {
    if (view is NumberPicker) {
      val count = view.childCount
      for (i in 0 until count) {
        try {
          // tint the picker's private selection divider via reflection
          val selectionDividerField = view.javaClass.getDeclaredField("mSelectionDivider")
          selectionDividerField.isAccessible = true
          selectionDividerField.set(view, ColorDrawable(ContextCompat.getColor(view.context, R.color.colorPrimary)))
          view.invalidate()
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    }
  }
}
