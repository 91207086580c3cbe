/*
 * Shows a dialog asking the user to join a given Wi-Fi network, optionally with a passphrase to
 * copy, and then opens the system Wi-Fi settings panel for a result. While the fragment exists, it
 * watches the captive status flow and closes the panel once the connected SSID equals the target.
 * notifyActivityResult turns a matching request code into a local broadcast. The inner receiver,
 * registered in onCreate and unregistered in onDestroy, answers that broadcast by dismissing the
 * dialog. Arguments go through Param, written by newInstance and read back in onCreateDialog.
 */
package jp.lorvizo.townwifi.dialogfragment

import androidx.fragment.app.DialogFragment
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.databinding.FragmentDialogConnectBinding
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.receiver.AbstractReceiver
import jp.lorvizo.townwifi.receiver.register
import jp.lorvizo.townwifi.receiver.unregister
import jp.lorvizo.townwifi.service.captive.CaptiveStatusStore
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint(DialogFragment::class)
class ConnectDialogFragment : Hilt_ConnectDialogFragment() {
    @Inject
    lateinit var statusStore: CaptiveStatusStore

    /**
     * Lazy, so onCreate and onDestroy use the same receiver instance.
     */
    private val receiver by lazy {
        Receiver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering for the whole fragment lifetime keeps the dismissal broadcast reachable
        // while the settings panel covers the dialog.
        requireContext().register(receiver)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val param = Param.from(requireArguments())
        // Close the Wi-Fi settings panel once the target network is connected
        lifecycleScope.launch {
            // CREATED keeps collecting while the fragment is stopped behind the panel, and stops
            // only on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                statusStore.statusFlow
                    .mapNotNull { it.connection?.network?.ssid }
                    .collect {
                        // Exact string match. Statuses with no connected network are already
                        // dropped by mapNotNull.
                        if (it == param.ssid) {
                            // Closes only the activity started with this request code, so the
                            // panel started in startWifiSettingsPanel.
                            requireActivity().finishActivity(REQUEST_CODE)
                        }
                    }
            }
        }

        val context = requireContext()
        // The opt-out defaults to showing the dialog when unset. It only applies when there is no
        // passphrase to show, and the returned Dialog is then empty.
        if (param.passphrase == null && !Prefs.isConnectDialogVisible.get(true)) {
            startWifiSettingsPanel()
            return Dialog(context)
        }

        val binding = FragmentDialogConnectBinding.inflate(layoutInflater)
        // The string resource may contain markup, so it is parsed as HTML.
        binding.tvTitle.text = param.getTitle(context).let {
            Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
        }
        // The passphrase row and the opt-out checkbox are mutually exclusive, matching the skip
        // condition above.
        binding.gPassphrase.toggle(param.passphrase != null)
        binding.tvPassphrase.text = param.passphrase
        binding.cbDontAskAgain.toggle(param.passphrase == null)
        binding.ibCopy.setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is the SSID and the copied text is the passphrase.
            val clip = ClipData.newPlainText(param.ssid, param.passphrase)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                context, context.getString(R.string.connect_dialog_copied, param.passphrase),
                Toast.LENGTH_SHORT
            ).show()
        }
        binding.bNext.setOnClickListener {
            // The preference is written only when checked. The dialog stays open until the result
            // broadcast dismisses it.
            if (binding.cbDontAskAgain.isChecked) {
                Prefs.isConnectDialogVisible.put(false)
            }
            startWifiSettingsPanel()
        }

        return Dialog(context).apply {
            setContentView(binding.root)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroy() {
        requireContext().unregister(receiver)
        super.onDestroy()
    }

    private fun startWifiSettingsPanel() {
        // The result goes to the activity rather than this fragment, which is why it comes back
        // through notifyActivityResult.
        requireActivity().startActivityForResult(
            Intent("android.settings.panel.action.WIFI"), REQUEST_CODE
        )
    }

    private data class Param(val ssid: String, val passphrase: String?) {
        fun getTitle(context: Context): String = if (passphrase == null) {
            context.getString(R.string.connect_dialog_title, ssid)
        } else {
            context.getString(R.string.connect_dialog_title_with_passphrase, ssid)
        }

        fun toBundle(): Bundle = Bundle().also {
            it.putString(ARG_SSID, ssid)
            it.putString(ARG_PASSPHRASE, passphrase)
        }

        companion object {
            private const val ARG_SSID = "ssid"
            private const val ARG_PASSPHRASE = "passphrase"

            fun from(bundle: Bundle): Param {
                // Throws if the SSID is missing, so instances should be built with newInstance.
                val ssid = bundle.getString(ARG_SSID)!!
                val pass = bundle.getString(ARG_PASSPHRASE)
                return Param(ssid, pass)
            }
        }
    }

    private inner class Receiver : AbstractReceiver() {
        override val localIntentFilter: IntentFilter
            get() = IntentFilter(ACTION_NOTIFY_ACTIVITY_RESULT)

        override fun onReceive(context: Context, intent: Intent) {
            // Allows state loss because the broadcast can arrive after the activity has saved its
            // state.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val REQUEST_CODE = 1038

        private const val ACTION_NOTIFY_ACTIVITY_RESULT =
            "jp.lorvizo.townwifi.dialogfragment.ConnectDialogFragment.notifyActivityResult"

        fun newInstance(ssid: String, passphrase: String? = null) =
            ConnectDialogFragment().apply {
                arguments = Param(ssid, passphrase).toBundle()
            }

        fun notifyActivityResult(context: Context, requestCode: Int) {
            // Results with any other request code are ignored, so only 1038 produces the
            // broadcast.
            if (requestCode == REQUEST_CODE) {
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(
                        Intent(ACTION_NOTIFY_ACTIVITY_RESULT)
                            .setPackage(context.packageName)
                    )
            }
        }
    }
}
