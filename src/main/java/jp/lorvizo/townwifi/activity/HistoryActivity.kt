/*
 * Hosts the history screen. onCreate inflates activity_history through data binding and makes the
 * toolbar's navigation button act as back. Callers open it with the Intent from createIntent.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityHistoryBinding

class HistoryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_history)
        initView()
    }

    fun initView() {
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    companion object {
        /**
         * Returns the Intent rather than starting the activity, so the caller chooses how to
         * launch it.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, HistoryActivity::class.java)
        }
    }
}
