/*
 * Shows a swipeable walkthrough of the system settings steps, with one image per page above a
 * shared list of step texts. The current page's step is highlighted in that list. A button that
 * opens the device settings is visible only on the first page. Whether authorization was DENIED is
 * recorded once at creation. Each resume calls `checkAuthorization`, and the screen closes itself
 * only when a DENIED start has since become REQUESTED.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivitySuggestionProcedureBinding
import jp.lorvizo.townwifi.databinding.ItemSuggestionProcedureImageBinding
import jp.lorvizo.townwifi.domain.manager.SuggestionManager
import jp.lorvizo.townwifi.extensions.suggestionManager

@AndroidEntryPoint(AppCompatActivity::class)
class SuggestionProcedureActivity : Hilt_SuggestionProcedureActivity() {

    private lateinit var binding: ActivitySuggestionProcedureBinding

    /**
     * Snapshot taken in onCreate and never updated afterwards, so onResume compares the fresh
     * result against the state seen when the screen opened.
     */
    private var isDenied = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the `authorization` property, while onResume calls `checkAuthorization()` to get
        // the latest value.
        isDenied =
            suggestionManager.authorization == SuggestionManager.Authorization.DENIED

        binding = ActivitySuggestionProcedureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        binding.viewPager.adapter = ImagePagerAdapter(
            R.drawable.image_suggestion_procedure_2,
            R.drawable.image_suggestion_procedure_3,
            R.drawable.image_suggestion_procedure_4,
            R.drawable.image_suggestion_procedure_5,
            R.drawable.image_suggestion_procedure_6
        )

        binding.tabLayout.setupWithViewPager(binding.viewPager)

        binding.bOpenSettings.setOnClickListener {
            // `NO_HISTORY` keeps the settings screen out of the back stack once the user leaves
            // it, and `NEW_TASK` starts it in its own task.
            Intent(Settings.ACTION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                .let(::startActivity)
        }

        // This listener fires only when the page changes, so the button's visibility on the first
        // display comes from the layout.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                binding.bOpenSettings.visibility = if (position == 0) VISIBLE else INVISIBLE
            }
        })
    }

    override fun onResume() {
        super.onResume()

        val authorization = suggestionManager.checkAuthorization()

        // If the screen did not start in DENIED, it never closes itself here, whatever the current
        // authorization is.
        if (isDenied && authorization == SuggestionManager.Authorization.REQUESTED) {
            finish()
        }
    }

    /**
     * The page count equals the number of drawable IDs passed in, five here.
     */
    private class ImagePagerAdapter(
        private vararg val resourceIds: Int
    ) : PagerAdapter() {

        override fun getCount() = resourceIds.size

        /**
         * `instantiateItem` returns the page's root view as its key, so a view matches its key
         * only when they are the same object.
         */
        override fun isViewFromObject(view: View, obj: Any) = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            // With `attachToParent` set to true, the inflated page is added to the container here,
            // so `destroyItem` must remove it.
            ItemSuggestionProcedureImageBinding.inflate(
                LayoutInflater.from(container.context),
                container,
                true
            ).let {
                it.ivProcedure.setImageResource(resourceIds[position])
                it.tvProcedure.text = container.context.run {
                    // All six strings are joined by newlines into one SpannableStringBuilder, and
                    // on page p the string at index p+1 is emphasized. For example, page 0
                    // highlights `suggestion_procedure_2` and page 4 highlights
                    // `suggestion_procedure_6`. Index 0 is never highlighted.
                    arrayOf(
                        getString(R.string.suggestion_procedure_1),
                        getString(R.string.suggestion_procedure_2),
                        getString(R.string.suggestion_procedure_3),
                        getString(R.string.suggestion_procedure_4),
                        getString(R.string.suggestion_procedure_5),
                        getString(R.string.suggestion_procedure_6)
                    ).withIndex()
                        .joinTo(
                            buffer = SpannableStringBuilder(),
                            separator = "\n") { (index, it) ->
                            // Highlight the step belonging to this page
                            if (index != position + 1) it else emphasize(it)
                        }
                }

                return it.root
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The key is the root view returned by `instantiateItem`, so the cast holds for items
            // this adapter created.
            container.removeView(obj as View)
        }

        private fun Context.emphasize(text: String): CharSequence {
            // Applies both the text colour and bold across the whole string, from index 0 to its
            // length.
            val spannable = SpannableString(text)
            val textColor = ContextCompat.getColor(this, R.color.textColor)

            sequenceOf(
                ForegroundColorSpan(textColor),
                StyleSpan(BOLD)
            ).forEach {
                spannable.setSpan(it, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            return spannable
        }
    }

    /**
     * Takes no input and parses any result as Unit, so callers learn only that the screen closed.
     */
    object Start : ActivityResultContract<Unit, Unit?>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, SuggestionProcedureActivity::class.java)

        override fun parseResult(resultCode: Int, intent: Intent?) = Unit
    }
}
