/*
 * Hosts the weak-signal monitoring settings screen. It inflates a data-binding layout, binds it to
 * the view model, and forwards toggle, seek-bar and reset-button events to the view model, which
 * persists them. Any Context can launch the screen through the companion start, and each resume is
 * reported to the view model.
 */
package jp.lorvizo.townwifi.activity

import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.databinding.ActivitySignalMonitoringBinding

/**
 * Signal Monitoring 画面
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SignalMonitoringActivity : Hilt_SignalMonitoringActivity() {

    private lateinit var binding: ActivitySignalMonitoringBinding
    private val viewModel by viewModels<SignalMonitoringViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignalMonitoringBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Data binding needs a lifecycle owner before the layout can observe the view model's
        // LiveData fields.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        setSupportActionBar(binding.toolbar)
        // Enable toggle
        binding.tgSignalMonitoring.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onCheckedChange(isChecked)
        }
        // Threshold
        binding.sbRssi.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are written back, so progress values set from code do not
                // trigger a repository write.
                if (fromUser) {
                    viewModel.onProgressChanged(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // Reset threshold option
        binding.bReset.setOnClickListener {
            viewModel.onReset()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // When the superclass has no up-navigation to perform, the screen falls back to back
        // handling, so up always closes the activity.
        if (!super.onSupportNavigateUp()) {
            onBackPressed()
        }
        // close this activity as oppose to navigating up
        return true
    }

    companion object {
        /**
         * Starts the screen with a plain explicit intent and no extras, so it needs no arguments
         * from the caller.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SignalMonitoringActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports every resume, including returns from other screens, not just the first open.
        viewModel.onResume()
    }
}
