/*
 * Runs an AnalysisHelper batch on each resume of any activity extending this class.
 */
package jp.lorvizo.townwifi.activity

import androidx.appcompat.app.AppCompatActivity
import jp.lorvizo.townwifi.domain.manager.AnalysisHelper

abstract class BaseActivity : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        AnalysisHelper(this).batch()
    }
}
