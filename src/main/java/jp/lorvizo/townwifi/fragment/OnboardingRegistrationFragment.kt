/*
 * Runs the onboarding registration screen, which collects an optional gender and date of birth and
 * shows the terms text before the user is saved. When the next button is tapped, the click handler
 * asks BirthdayManager for a fresh DobResult and has it colour the fields. Only on Success does it
 * chain the bootstrap step, the user update and navigation to the next fragment. BirthdayManager
 * owns the three date fields, linking them so focus moves forward when one is full and back when
 * one is emptied.
 */
package jp.lorvizo.townwifi.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnKeyListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.databinding.DataBindingUtil

import com.jaychang.st.OnTextClickListener
import com.jaychang.st.SimpleText

import io.reactivex.Single

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.FragmentOnboardingRegistrationBinding
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.getColorCompat
import jp.lorvizo.townwifi.extensions.getDefaultTextColor
import jp.lorvizo.townwifi.extensions.networkError
import jp.lorvizo.townwifi.extensions.observeOnMainThread
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.extensions.treeObserver
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.FirebaseHelper.TrackEvent
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.util.bindToLifecycle

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

import timber.log.Timber

/**
 * Reports completion through listener.onFinishFragment only after the user update succeeds.
 */
class OnboardingRegistrationFragment : OnboardingFragment() {
    /**
     * Assigned in onCreateView, so every use in onViewCreated and the click handler relies on that
     * having run first.
     */
    private lateinit var binding: FragmentOnboardingRegistrationBinding

    override fun onBecomeVisibleAtFirstTime() {
        super.onBecomeVisibleAtFirstTime()

        FirebaseHelper.track(TrackEvent.UserRegister)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_registration, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toggleStep(tvStep)

            for (rb in arrayOf(rbMale, rbFemale)) {
                if (rb is AppCompatRadioButton) {
                    // The same accent colour is given for both the checked and unchecked states.
                    val colorPrimary = context!!.getColorCompat(R.color.colorAccent)
                    val colorStateList = ColorStateList(
                            arrayOf(
                                    intArrayOf(-android.R.attr.state_checked),
                                    intArrayOf(android.R.attr.state_checked)
                            ),
                            intArrayOf(colorPrimary, colorPrimary)
                    )
                    rb.supportButtonTintList = colorStateList
                }
            }

            // Created once per view, it attaches its watchers and key listeners to the three
            // fields in its constructor.
            val manager = BirthdayManager(etBirthdateYear, etBirthdateMonth, etBirthdateDay, tvDobError)

            bNext.setOnClickListener {
                progressBar.toggle(true)

                // dobResult is a getter that re-reads the fields, so this value is the one both
                // the view update and the branch below see.
                val result = manager.dobResult
                manager.invalidateViews(result)

                if (result is BirthdayManager.DobResult.Success) {
                    val gender = getSelectedGender(binding)

                    // Single.defer reads the stored user only after the bootstrap step completes,
                    // and a null user makes the supplier throw, which surfaces as an error in the
                    // failure callback below.
                    Bootstrapper.bootstrap(Bootstrapper.Name.USER_CREATION)
                            .andThen(Single.defer { Single.just(Prefs.user.get()!!) })
                            .flatMap { user ->
                                user.gender = gender
                                // dob is formatted as yyyy-MM-dd, so LocalDate.parse reads it
                                // back, while a null dob clears the birth date.
                                user.birthDate = result.dob?.let(LocalDate::parse)
                                user.agreed = true

                                user.update()
                            }
                            .subscribeOnIOThread()
                            .doOnSuccess {
                                // Tracked in doOnSuccess, so it runs only when update() emits a
                                // value, not on failure.
                                FirebaseHelper.track(TrackEvent.UserRegistered)
                            }
                            .observeOnMainThread()
                            .bindToLifecycle(this@OnboardingRegistrationFragment)
                            .subscribe({
                                progressBar.toggle(false)

                                // The spinner is turned off before handing control to the
                                // listener.
                                listener?.onFinishFragment(this@OnboardingRegistrationFragment)
                            }, { e ->
                                Timber.w(e, "fail updating user")
                                progressBar.toggle(false)

                                // Any failure in the bootstrap step, the user lookup or the update
                                // ends here with the same dialog.
                                dialog().networkError().show()
                            })
                } else {
                    // Parse and future-date failures stop here, with the field errors already
                    // shown by invalidateViews.
                    progressBar.toggle(false)
                }
            }

            tvTermsAndPolicy.text = createTerms(tvTermsAndPolicy)

            // Shrink the terms container so that it ends 16dp above the next button
            activity!!.window.decorView.treeObserver {
                // For example, if termsContainer.top is 100 and bNext.top is 600, the height
                // becomes 500 minus 16dp in pixels.
                if (termsContainer.bottom > bNext.top) {
                    termsContainer.layoutParams = termsContainer.layoutParams.apply {
                        val height = bNext.top - termsContainer.top

                        this.height = height -
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
                    }
                }
            }
        }
    }

    private fun createTerms(target: TextView): Spannable {
        // Each all() call styles every occurrence of its phrase in the help text, and onClick
        // registers the link behaviour against the target view.
        var typo = SimpleText.from(getString(R.string.registration_help))
                .all(getString(R.string.link_terms))
                .textColor(R.color.blue)
                .pressedTextColor(R.color.blue)
                .pressedBackground(R.color.blue_disable)
                .onClick(target, OnTextClickListener { _, _, _ ->
                    Util.openUrlAsWeb(context!!, "https://provider.example/company/term_use_android.html")
                })
                .all(getString(R.string.link_privacy))
                .textColor(R.color.blue)
                .pressedTextColor(R.color.blue)
                .pressedBackground(R.color.blue_disable)
                .onClick(target, OnTextClickListener { _, _, _ ->
                    Util.openUrlAsWeb(context!!, "https://provider.example/company/policy/app.html")
                })

        // registration_help is split on commas and each phrase is bolded wherever it appears.
        getString(R.string.terms_bolds).split(",").forEach { item ->
            typo = typo.all(item)
                    .bold()
        }

        return typo
    }

    /**
     * Returns null when neither radio button is checked, so the user's gender is then set to null.
     */
    fun getSelectedGender(binding: FragmentOnboardingRegistrationBinding) = when (binding.rgGender.checkedRadioButtonId) {
        R.id.rb_male -> "male"
        R.id.rb_female -> "female"
        else -> null
    }

    /**
     * Validates the date of birth, which is either left fully blank or given as a complete past
     * date.
     */
    class BirthdayManager(etYear: EditText, etMonth: EditText, etDay: EditText, private val tvDobError: TextView) {
        private val year = Field(etYear, 4, true)
        private val month = Field(etMonth, 2, true)
        private val day = Field(etDay, 2, true)

        /**
         * Builds the chain year, month, day, where year has no previous field and day has no next
         * one.
         */
        init {
            year.next = month
            month.prev = year
            month.next = day
            day.prev = month
        }

        /**
         * Watches one field's text and keys to move focus along the prev and next links.
         */
        data class Field(val editText: EditText, val textLength: Int, var isValid: Boolean) : TextWatcher, OnKeyListener {
            var prev: Field? = null
            var next: Field? = null

            init {
                editText.addTextChangedListener(this)
                editText.setOnKeyListener(this)
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            /**
             * With textLength 4, typing the fourth year digit jumps to month, and clearing a field
             * jumps back, while a null length matches neither branch.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (s?.length) {
                    textLength -> next?.editText?.requestFocus()
                    0 -> prev?.editText?.requestFocus()
                }
            }

            // Delete on an empty field moves focus back to the previous field
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Pressing delete in an empty field changes no text, so onTextChanged never fires
                // and this listener handles the step back instead.
                if (editText.text.isNullOrEmpty() &&
                        event?.action == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_DEL) {
                    prev?.editText?.requestFocus()

                    // Returning true consumes the key event.
                    return true
                }

                return false
            }
        }

        /**
         * Tints the field's background and text red when invalid, or removes the filter and
         * restores the default text colour.
         */
        private fun updateFieldError(field: Field, isValid: Boolean) {
            if (isValid) {
                field.editText.background.clearColorFilter()
                field.editText.setTextColor(field.editText.context.getDefaultTextColor())
            } else {
                field.editText.background.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
                field.editText.setTextColor(Color.RED)
            }
        }

        private fun updateFieldErrors(vararg fieldToValidity: Pair<Field, Boolean>) {
            for ((field, isValid) in fieldToValidity) {
                updateFieldError(field, isValid)
            }
        }

        private fun updateErrorMessage(isVisible: Boolean) {
            tvDobError.toggle(isVisible)
        }

        /**
         * Marks all three fields, since the result does not say which one failed.
         */
        private fun showError() {
            updateFieldErrors(
                    year to false,
                    month to false,
                    day to false
            )

            updateErrorMessage(true)
        }

        private fun clearError() {
            updateFieldErrors(
                    year to true,
                    month to true,
                    day to true
            )

            updateErrorMessage(false)
        }

        /**
         * The when covers all three DobResult cases.
         */
        fun invalidateViews(result: DobResult) {
            when (result) {
                is DobResult.Success -> clearError()
                DobResult.ParseFailure, DobResult.FutureDateFailure -> showError()
            }
        }

        val dobResult: DobResult
            get() = validateDob(year, month, day)

        private fun validateDob(yearField: Field, monthField: Field, dayField: Field): DobResult {
            val year = parseIntOrNull(yearField.editText.text.toString())
            val month = parseIntOrNull(monthField.editText.text.toString())
            val day = parseIntOrNull(dayField.editText.text.toString())

            // All three blank counts as Success(null), but a partial entry reaches the parser with
            // "null" in the string and fails.
            return if (year == null && month == null && day == null) DobResult.Success(null)
            else {
                try {
                    val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
                    // An impossible date such as February 30 makes Joda throw, and the catch turns
                    // that into ParseFailure.
                    val dateTime = formatter.parseDateTime("$year-$month-$day")

                    // The date must fall strictly before today's midnight, so entering today's
                    // date gives FutureDateFailure.
                    if (dateTime.isBefore(DateTime.now().withTimeAtStartOfDay())) {
                        DobResult.Success(dateTime.toString(formatter))
                    } else {
                        DobResult.FutureDateFailure
                    }
                } catch (e: Exception) {
                    DobResult.ParseFailure
                }
            }
        }

        /**
         * Blank or non-numeric text becomes null instead of throwing.
         */
        private fun parseIntOrNull(str: String) = try {
            Integer.parseInt(str)
        } catch (e: Exception) {
            null
        }

        /**
         * Success carries the normalised date string, or null when no date was entered.
         */
        sealed class DobResult {
            class Success(val dob: String?) : DobResult()
            object ParseFailure : DobResult()
            object FutureDateFailure : DobResult()
        }
    }
}
