/*
 * Runs one NFC read of an identity chip for a caller of CICReadSDK. ReaderLauncher packs the
 * access key into intent extras, and onCreate reads them back and links the view model's LiveData
 * to the SDK listener and callback stored under the launch id. While the activity is resumed,
 * foreground dispatch sends tag intents back to this same instance through onNewIntent, which
 * starts an MRZ or CAN read. A result, an error, a cancel or missing NFC hardware each report once
 * to the callback and finish; onDestroy then drops that callback.
 */
package vn.brileno.ekyc.sdk.eid.internal

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import vn.brileno.ekyc.sdk.eid.CICException
import vn.brileno.ekyc.sdk.eid.CICReadSDK
import vn.brileno.ekyc.sdk.eid.R
import vn.brileno.ekyc.sdk.eid.impl.AccessKey
import vn.brileno.ekyc.sdk.eid.impl.CanAccessKey
import vn.brileno.ekyc.sdk.eid.impl.MrzAccessKey
import vn.brileno.ekyc.sdk.eid.impl.NfcReadViewModel
import vn.brileno.ekyc.sdk.eid.impl.NfcSettingsDialogFragment
import vn.brileno.ekyc.sdk.eid.impl.ReadMode

class CICReaderActivity : AppCompatActivity() {

    /**
     * Assigned only in onCreate, and only when the device has an NFC adapter; onResume and onPause
     * rely on it.
     */
    private lateinit var nfcAdapter: NfcAdapter

    private val loadingView: View by lazy {
        findViewById<View>(R.id.loading)!!
    }

    private val guideView: TextView by lazy {
        findViewById<TextView>(R.id.guide)!!
    }

    /**
     * The factory always builds a new NfcReadViewModel, but ViewModelProvider keeps that instance
     * across configuration changes.
     */
    private val viewModel: NfcReadViewModel by lazy {
        ViewModelProvider(this, ReaderViewModelFactory()).get(NfcReadViewModel::class.java)
    }

    /**
     * Indexes both CICReadSDK.eventListeners and CICReadSDK.readCallbacks; it falls back to 0 when
     * the extra is absent.
     */
    private var launchId = DEFAULT_LAUNCH_ID
    private var docNumber: String = ""
    private var dateOfBirth: String = ""
    private var expiryDate: String = ""
    /**
     * Stays null when the KEY extra is missing or names no ReadMode; a tag found in that state
     * starts no read.
     */
    private var keyType: ReadMode? = null

    /**
     * Serves both as the foreground-dispatch intent filters and as the test that an incoming
     * intent carries a tag.
     */
    private val techActions = listOf(
        NfcAdapter.ACTION_NDEF_DISCOVERED,
        NfcAdapter.ACTION_TECH_DISCOVERED,
        NfcAdapter.ACTION_TAG_DISCOVERED
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cicreader)

        this.launchId = intent.getIntExtra(ReadKey.LAUNCH_ID_ARGS, DEFAULT_LAUNCH_ID)
        this.docNumber = intent.getStringExtra(ReadKey.DOC_NUM_ARGS) ?: ""
        this.dateOfBirth = intent.getStringExtra(ReadKey.DOB_ARGS) ?: ""
        this.expiryDate = intent.getStringExtra(ReadKey.EXPIRY_ARGS) ?: ""
        // Matches the exact enum name, as the launcher writes it; for example "CAN" gives
        // ReadMode.CAN, while any other spelling gives null.
        this.keyType = intent.getStringExtra(ReadKey.KEY)?.let { key ->
            ReadMode.values().firstOrNull { it.name == key }
        }

        findViewById<View>(R.id.cancelBtn)!!.setOnClickListener(this::onCancelClicked)

        // Notify the event listener when an NFC scan starts or ends
        viewModel.loadingDataView.observe(this) { loading ->
            CICReadSDK.eventListeners[launchId].also {
                if (loading) {
                    it?.nfcScanWillStart()
                }
                else {
                    it?.nfcScanDidEnd()
                }
            }
        }

        // The loading view shows while doneDataView holds true and is hidden otherwise.
        viewModel.doneDataView.observe(this) { done ->
            loadingView.visibility = if (done) View.VISIBLE else View.GONE
        }

        // The result and error paths both end the activity, so only one outcome reaches the
        // callback before onDestroy removes it.
        viewModel.resultDataView.observe(this) { result ->
            CICReadSDK.readCallbacks[launchId]?.onResult(result)
            finish()
        }

        viewModel.errorDataView.observe(this) { error ->
            CICReadSDK.readCallbacks[launchId]?.onError(error)
            finish()
        }

        // The settings dialog posts its choice under this key, and the listener receives it only
        // while this activity is started.
        supportFragmentManager.setFragmentResultListener("TurnOnNFCRequestDialogKey", this) {
            requestKey, bundle -> onTurnOnNfcResult(requestKey, bundle)
        }

        // On a device without NFC the caller gets NfcNotAvailableException, and the return leaves
        // nfcAdapter unassigned.
        val nfcA = NfcAdapter.getDefaultAdapter(this)
        if (nfcA == null) {
            CICReadSDK.readCallbacks[launchId]?.onError(CICException.NfcNotAvailableException())
            finish()

            return;
        }
        else {
            nfcAdapter = nfcA;
        }
    }

    /**
     * Cancel button is clicked
     *
     * @param v The cancel button view
     */
    private fun onCancelClicked(v: View) {
        CICReadSDK.readCallbacks[launchId]?.onCancel()
        this.finish()
    }

    private fun onTurnOnNfcResult(requestKey: String, result: Bundle) {
        when(requestKey) {
            "TurnOnNFCRequestDialogKey" -> {
                // A missing ActionKey reads as 0, which matches neither branch, so the dialog just
                // closes with no effect.
                val actionKey = result.getInt("ActionKey", 0)

                // 1: open the NFC settings, -1: the dialog was cancelled
                when(actionKey) {
                    1 -> {
                        // When the user comes back, onResume checks isEnabled again and shows the
                        // dialog again if NFC is still off.
                        startActivity(Intent(Settings.ACTION_NFC_SETTINGS));
                    }

                    -1 -> {
                        CICReadSDK.readCallbacks[launchId]?.onCancel()
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Tag intents come from the SINGLE_TOP pending intent set up in onResume, so they arrive here
     * instead of creating a new activity, and they carry none of the launch extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Copy launch parameters from the current intent
        intent.putExtra(ReadKey.LAUNCH_ID_ARGS, this.launchId)
        intent.putExtra(ReadKey.KEY, this.keyType?.name)
        intent.putExtra(ReadKey.DOC_NUM_ARGS, this.docNumber)
        intent.putExtra(ReadKey.DOB_ARGS, this.dateOfBirth)
        intent.putExtra(ReadKey.EXPIRY_ARGS, this.expiryDate)

        setIntent(intent)

        // Handle NFC tag discovery intents
        if (techActions.contains(intent.action)) {
            val tag: Tag? = intent.let {
                // From API 33 the typed getParcelableExtra is used; older versions fall back to
                // the deprecated untyped call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag::class.java)
                }
                else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra(NfcAdapter.EXTRA_TAG)
                }
            }

            // An intent without EXTRA_TAG is ignored, and the guide text is left unchanged.
            if (tag == null) {
                return
            }

            guideView.text = getText(R.string.cic_connected_tag)

            when (this.keyType) {
                ReadMode.MRZ -> {
                    // An MRZ read needs all three fields; a CAN read passes only docNumber, which
                    // holds the CanAccessKey docId.
                    viewModel.readWithMrz(tag, this.docNumber, this.dateOfBirth, this.expiryDate);
                }
                ReadMode.CAN -> {
                    viewModel.readWithCan(tag, this.docNumber)
                }
                else -> {

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // SINGLE_TOP sends tag intents to onNewIntent of this instance.
        val baseIntent = Intent(this, CICReaderActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        // The pending intent is mutable because the system adds the tag extras to it when it
        // fires.
        val pendingIntent = PendingIntent.getActivity(this, 0,
            baseIntent, PendingIntent.FLAG_MUTABLE
        )

        // The tech list limits TECH_DISCOVERED to tags that support IsoDep.
        nfcAdapter.enableForegroundDispatch(this, pendingIntent,
            techActions.map(::IntentFilter).toTypedArray(),
            arrayOf(
                arrayOf(
                    IsoDep::class.java.name
                )
            ))

        if (!nfcAdapter.isEnabled) {
            // The tag check stops a second dialog from stacking on a later resume, such as
            // returning from settings with NFC still off.
            if (supportFragmentManager.findFragmentByTag("TurnOnNFCRequestDialog") == null) {
                NfcSettingsDialogFragment().show(supportFragmentManager, "TurnOnNFCRequestDialog");
            }
        }
    }

    override fun onDestroy() {
        if (!isChangingConfigurations) {
            CICReadSDK.readCallbacks.remove(launchId)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch may only stay enabled while the activity is in the foreground, so it
        // is turned off on every pause.
        nfcAdapter.disableForegroundDispatch(this)
    }

    /**
     * These are the extra keys shared by ReaderLauncher when it writes the intent and by the
     * activity when it reads it back.
     */
    companion object ReadKey {
        const val KEY = "KEY_TYPE"
        const val LAUNCH_ID_ARGS = "LAUNCH_ID_ARGS"
        const val DOC_NUM_ARGS = "DOC_NUM_ARGS"
        const val DOB_ARGS = "DOB_ARGS"
        const val EXPIRY_ARGS = "EXPIRY_ARGS"

        const val DEFAULT_LAUNCH_ID = 0
    }

    abstract class ReaderLauncher {
        companion object {
            /**
             * The key identifier becomes the launch id that the activity uses to look up
             * CICReadSDK listeners and callbacks.
             */
            fun launch(activity: Activity, params: AccessKey) {

                val intent = Intent(activity, CICReaderActivity::class.java)
                intent.putExtra(KEY, params.keyType.name)
                intent.putExtra(LAUNCH_ID_ARGS, params.keyIdentifier)

                // Other AccessKey types put only the key type and launch id into the intent.
                when(params) {
                    is CanAccessKey -> {
                        intent.putExtra(DOC_NUM_ARGS, params.docId)
                    }
                    is MrzAccessKey -> {
                        // For an MRZ key, cardId9 goes into the same doc-number extra that a CAN
                        // key uses for docId.
                        intent.putExtra(DOC_NUM_ARGS, params.cardId9)
                        intent.putExtra(DOB_ARGS, params.dob)
                        intent.putExtra(EXPIRY_ARGS, params.expiry)
                    }
                }

                activity.startActivity(intent)
            }
        }
    }
}
