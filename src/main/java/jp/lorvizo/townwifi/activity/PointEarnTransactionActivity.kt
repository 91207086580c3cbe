package jp.lorvizo.townwifi.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PointEarnTransactionActivity : Hilt_PointEarnTransactionActivity() {

    /**
     * No intent extras are read, so the screen shows the same content however it was started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PointEarnTransactionActivityView()
        }
    }
}
