/*
 * Shows a thank-you message after a report, filling a base string with a phrase for the problem
 * kind named in the intent extra. The toolbar arrow and the close text both go through
 * onBackPressed, which returns to MainActivity rather than to the report form.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import jp.lorvizo.townwifi.R

class ImprovementCompleteActivity : BaseActivity() {
    companion object {
        /**
         * Holds one of ImprovementActivity's inquiry values.
         */
        val KEY_CHOICE_NAME = "key_choice_name"

        fun start(ctx: Context, choiceName: String) {
            val intent = Intent(ctx, ImprovementCompleteActivity::class.java).apply {
                putExtra(KEY_CHOICE_NAME, choiceName)
            }
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_improvement_complete)
        initView()
    }

    fun initView() {
        with(findViewById<Toolbar>(R.id.toolbar)) {
            title = resources.getString(R.string.improvement_complete_title)
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener { onBackPressed() }
        }

        // A null or unrecognised value falls to the else branch, which gives an empty phrase.
        val choiceName = intent.getStringExtra(KEY_CHOICE_NAME)
        val appendName = when (choiceName) {
            ImprovementActivity.VAL_INQUIRIES_CONNECTIVITY -> {
                resources.getString(R.string.improvement_complete_connectivity)
            }
            ImprovementActivity.VAL_INQUIRIES_COVERAGE -> {
                resources.getString(R.string.improvement_complete_coverage)
            }
            ImprovementActivity.VAL_INQUIRIES_SPEED -> {
                resources.getString(R.string.improvement_complete_speed)
            }
            else -> {
                ""
            }
        }
        findViewById<TextView>(R.id.tv_improvement_complete).apply {
            // appendName is the format argument, so an unknown kind shows the base text with
            // nothing inserted.
            text = this@ImprovementCompleteActivity.resources.getString(R.string.improvement_complete_base, appendName)
        }

        findViewById<TextView>(R.id.tv_improvement_complete_close).apply {
            setOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, when MainActivity is already in the task, the activities above
     * it are closed, such as ImprovementActivity. Back therefore skips the report form, and finish
     * closes this screen as well.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags  = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        finish()
    }
}
