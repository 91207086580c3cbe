/*
 * Shows the saved-traffic figure for one period or for the overall achievement, and lets the user
 * share it. The caller passes the Type name and the amount as extras. onCreate rebuilds them into
 * Param, gives Param and four SharePlatform objects to the data-bound layout, and registers the
 * activity as click listener on the four share backgrounds. A click turns the tapped view's
 * SharePlatform tag into a message, shares it, and tracks a Share event whose prefix comes from
 * the Type.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivitySavingTrafficDetailBinding
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.SharePlatform
import jp.lorvizo.townwifi.util.AnalysisUtil
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLEncoder
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class SavingTrafficDetailActivity : Hilt_SavingTrafficDetailActivity(), View.OnClickListener, FirebaseEvent.ShareSource {

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_SAVING_TRAFFIC = "savingTraffic"
        private const val URL = "https://share-link.example/?adj_t=TRACKER_TOKEN"

        /**
         * The type travels as its enum name so that Param.fromIntent can restore it with valueOf.
         */
        fun createIntent(context: Context, type: Type, savingTraffic: Long): Intent {
            return Intent(context, SavingTrafficDetailActivity::class.java)
                    .putExtra(EXTRA_TYPE, type.name)
                    .putExtra(EXTRA_SAVING_TRAFFIC, savingTraffic)
        }

        fun start(context: Context, type: Type, savingTraffic: Long) {
            context.startActivity(createIntent(context, type, savingTraffic))
        }
    }

    data class Param(
            val savingTraffic: Long,
            val type: Type
    ) {
        companion object {
            /**
             * Throws if the type extra is missing (!!) or is not an exact Type name. A missing
             * amount becomes 0.
             */
            fun fromIntent(intent: Intent): Param {
                return Param(
                        type = Type.valueOf(intent.getStringExtra(EXTRA_TYPE)!!),
                        savingTraffic = intent.getLongExtra(EXTRA_SAVING_TRAFFIC, 0)
                )
            }
        }

        /**
         * Evaluated once, when the Param is constructed, from the humanized amount.
         */
        val savingTrafficString = AnalysisUtil.humanize(savingTraffic).viewString
        private val labelResId = type.labelResId

        fun getTitle(context: Context): String {
            // ACHIEVEMENT gets a fixed title. Every other type formats its label into the generic
            // title, e.g. THIS_MONTH inserts the saving_traffic_detail_this_month text into
            // saving_traffic_detail_title.
            return when (type) {
                Type.ACHIEVEMENT ->
                    context.getString(R.string.saving_traffic_detail_achievement_title)
                else ->
                    context.getString(R.string.saving_traffic_detail_title, context.getString(labelResId))
            }
        }

        fun getPrimaryTitle(context: Context): String {
            return when (type) {
                Type.ACHIEVEMENT ->
                    context.getString(R.string.saving_traffic_detail_achievement_primary_title)
                else ->
                    context.getString(R.string.saving_traffic_detail_primary_title)
            }
        }

        fun getLabelText(context: Context) = context.getString(labelResId)
    }

    /**
     * Each constant carries the string resource used as its label in titles and in share text.
     */
    enum class Type(@StringRes val labelResId: Int) {
        THIS_MONTH(R.string.saving_traffic_detail_this_month),
        LAST_MONTH(R.string.saving_traffic_detail_last_month),
        UNTIL_NOW(R.string.saving_traffic_detail_until_now),
        ACHIEVEMENT(R.string.saving_traffic_detail_by_townwifi),
    }

    private lateinit var binding: ActivitySavingTrafficDetailBinding
    private lateinit var param: Param

    /**
     * The lower-cased enum name, e.g. LAST_MONTH gives last_month. It reads the lateinit param, so
     * it must not be read before onCreate assigns param.
     */
    override val trackEventPrefix: String
        get() = param.type.name.lowercase()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySavingTrafficDetailBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        // This must be assigned before any click or event tracking, since both read param.
        param = Param.fromIntent(intent)
        binding.apply {
            this.param = this@SavingTrafficDetailActivity.param
            this.twitter = SharePlatform.Twitter()
            this.line = SharePlatform.Line()
            this.facebook = SharePlatform.Facebook()
            this.email = SharePlatform.Email()
            this.toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
            bgTwitter.setOnClickListener(this@SavingTrafficDetailActivity)
            bgLine.setOnClickListener(this@SavingTrafficDetailActivity)
            bgFacebook.setOnClickListener(this@SavingTrafficDetailActivity)
            bgEmail.setOnClickListener(this@SavingTrafficDetailActivity)
        }
    }

    override fun onClick(v: View?) {
        // The share target comes from the view's tag. A null view, or a tag that is not a
        // SharePlatform, is ignored.
        val sharePlatform = v?.tag
        if (sharePlatform is SharePlatform) {
            val text = buildMessageFor(sharePlatform, param.savingTraffic)
            Timber.d(text)
            sharePlatform.share(this, text)
            // Tracking happens after share() returns, with this activity as the ShareSource that
            // supplies trackEventPrefix.
            FirebaseEventHelper.track(FirebaseEvent.Share(sharePlatform, this))
        }
    }

    private fun buildMessageFor(sharePlatform: SharePlatform, savingTraffic: Long): String {
        // Same value as param.savingTrafficString, recomputed from the argument.
        val string = AnalysisUtil.humanize(savingTraffic).viewString
        return sharePlatform.run {
            // Twitter, Line and Facebook use the with-tags template, and any other platform, such
            // as Email, uses the without-tags one. Both templates take the label, the humanized
            // amount and URL, in that order.
            return@run if (this is SharePlatform.Twitter) {
                getString(R.string.saving_traffic_detail_shared_text_with_tags, param.getLabelText(this@SavingTrafficDetailActivity),  string, URL)
            } else if (this is SharePlatform.Line) {
                getString(R.string.saving_traffic_detail_shared_text_with_tags, param.getLabelText(this@SavingTrafficDetailActivity),  string, URL)
            } else if (this is SharePlatform.Facebook) {
                getString(R.string.saving_traffic_detail_shared_text_with_tags, param.getLabelText(this@SavingTrafficDetailActivity),  string, URL)
            } else {
                getString(R.string.saving_traffic_detail_shared_text_without_tags, param.getLabelText(this@SavingTrafficDetailActivity),  string, URL)
            }
        }.let {
            // Platforms that need encoding get the whole message URL-encoded as UTF-8, so spaces
            // become + and non-ASCII characters become %XX byte sequences. Others receive the text
            // unchanged.
            return@let if (sharePlatform.isMessageEncodeRequired()) {
                URLEncoder.encode(it, "UTF-8")
            } else {
                it
            }
        }
    }
}
