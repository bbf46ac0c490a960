/*
 * Hosts the eKYC flow in a navigation fragment container and chooses the screen it opens on.
 * attachBaseContext applies the saved app language first, onCreate inflates the layout and keeps
 * the container, and onPostCreate builds the navigation graph from intent extras; every later
 * NavController lookup goes through that container. Back presses are routed by the current
 * destination, and volume-down presses are consumed and relayed as a local broadcast.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.customer.R
import xyz.be.delivery.ui.verify.ekyc.verify.KycStatusV2
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

class EKYCActivity : AppCompatActivity() {

    private lateinit var container: FragmentContainerView

    override fun attachBaseContext(newBase: Context?) {
        // The locale override has to be in place before the base context is attached; a null base
        // is passed on as null.
        super.attachBaseContext(newBase?.updateConfig())
    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_e_kyc)
        container = findViewById<FragmentContainerView>(R.id.fragment_container)!!
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only volume-down is intercepted: it is broadcast locally with the key code and true is
        // returned, so the system volume is left alone; other keys keep the default handling.
        return if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            val intent = Intent("key_event_action").apply {
                putExtra("key_event_extra", keyCode)
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate and onStart, when the layout and its NavHostFragment already exist.
        setupNavGraph()
    }

    /**
     * Koin creates this lazily on first access, so setStatusGraph can use it although it is
     * declared below onCreate.
     */
    val viewModel: CKycViewModel by viewModel()

    private fun handleBack() {
        // The verify screen swallows back and capture screens ask first. A null destination, as
        // when a verified status left no graph set, falls to else; nothing can be popped, so the
        // activity finishes.
        when (Navigation.findNavController(container).currentDestination?.id) {
            R.id.ekyc_verify_fragment -> {
                // Nothing Todo
            }

            R.id.gallery_fragment, R.id.camera_fragment, R.id.camera_video_fragment -> {
                showStopVerifyDialog()
            }

            else -> {
                popBackStackOrFinish()
            }
        }
    }

    private fun popBackStackOrFinish() {
        val navController = Navigation.findNavController(container)

        // popBackStack returns false when the current screen is the last one on the back stack, so
        // backing out of the start screen closes the activity with the left-in and left-out
        // animation.
        if (!navController.popBackStack()) {
            finish()
            // Override animation when activity finish
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    private fun showStopVerifyDialog() {
        BeDialog.create()
            .setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = DialogType.TITLE_2_ACTION,
                    contentType = DialogContentType.SUB_TITLE,
                    title = getString(R.string.stop_verify_ekyc_title),
                    subtitle = getString(R.string.stop_verify_ekyc_msg),
                    enableClose = true,
                    primaryButtonLabel = getString(R.string.txt_pad_stop),
                    secondaryButtonLabel = getString(R.string.pad_action_cancel)
                )
            ).setOnPrimaryButtonClick { dialog ->
                dialog.dismissAllowingStateLoss()
                val navController = Navigation.findNavController(container)
                when (navController.currentDestination?.id) {
                    R.id.ekyc_verify_fragment -> {
                        // Nothing Todo
                    }

                    R.id.gallery_fragment -> {
                        // The gallery and photo camera screens reset the view model before
                        // returning to the intro screen.
                        viewModel.reset()
                        navController.navigate(GalleryFragmentDirections.actionGalaToIntro())
                    }

                    R.id.camera_fragment -> {
                        viewModel.reset()
                        navController.navigate(EKYCCameraFragmentDirections.actionCameraToIntro())
                    }

                    // The video screen is not left from here. If the NavHostFragment's first child
                    // is an EKYCCameraVideoFragment, it is told to stop recording; any other
                    // fragment makes this a no-op.
                    R.id.camera_video_fragment -> {
                        (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).childFragmentManager.fragments.getOrNull(
                            0
                        )?.let {
                            (it as? EKYCCameraVideoFragment)?.apply {
                                stopRecording()
                            }
                        }
                    }

                    else -> {
                        popBackStackOrFinish()
                    }
                }
            }
            .setOnSecondaryButtonClick { dialog ->
                dialog.dismissAllowingStateLoss()
            }
            .show(supportFragmentManager, "BeDialog")
    }

    private fun setupNavGraph() {
        val navController = Navigation.findNavController(container)
        val navGraph = navController.navInflater.inflate(R.xml.ekyc_nav_graph)
        val fromScreen = intent.getStringExtra("from_screen")
        // A missing or different from_screen value falls through to the status-driven graph.
        if (fromScreen == "add_note") {
            setAddNoteGraph(navController, navGraph)
        } else {
            setStatusGraph(navController, navGraph)
        }
    }

    private fun setAddNoteGraph(navController: NavController, navGraph: NavGraph) {
        // The add-note flow starts at the note camera screen with no arguments.
        navGraph.setStartDestination(R.id.camera_note_fragment)
        navController.setGraph(navGraph, Bundle.EMPTY)
    }

    private fun setStatusGraph(navController: NavController, navGraph: NavGraph) {
        // A missing status defaults to NOT_EXISTED, which opens the intro screen, and is_be_market
        // defaults to false.
        val status = intent.getIntExtra("status", KycStatusV2.NOT_EXISTED.value)
        val statusReason = intent.getStringExtra("status_reason")
        viewModel.setBeMarket(intent.getBooleanExtra("is_be_market", false))
        // For example, IN_PROGRESS picks ekyc_verify_status_fragment, started with status,
        // status_reason and init_screen set to true. VERIFIED yields null, so the let block is
        // skipped and no graph is set.
        when (KycStatusV2.fromValue(status)) {
            KycStatusV2.IN_PROGRESS, KycStatusV2.REJECTED, KycStatusV2.BLOCKED -> {
                R.id.ekyc_verify_status_fragment
            }

            KycStatusV2.VERIFIED -> {
                null
            }

            KycStatusV2.NOT_EXISTED -> {
                R.id.intro1_e_kyc_fragment
            }
        }?.let {
            navGraph.setStartDestination(it)
            navController.setGraph(
                navGraph,
                bundleOf(
                    "status" to status,
                    "status_reason" to statusReason,
                    "init_screen" to true
                )
            )
        }
    }

    private fun Context.updateConfig(): Context {
        val commonSharedPref by inject<CommonSharedPref>()
        val localLang = Locale(commonSharedPref.getLocaleLanguage())
        // Locale.setDefault changes the default for the whole process, not only for this activity.
        Locale.setDefault(localLang)
        val conf: Configuration = Configuration().apply { setLocale(localLang) }
        // applyOverrideConfiguration is the activity's own method, not the receiver's. It must run
        // before resources are first read, which holds because attachBaseContext calls it; the
        // receiver is returned unchanged.
        applyOverrideConfiguration(conf)
        return this
    }

    companion object {
        fun getMediaDir(context: Context): File {
            val appContext = context.applicationContext
            // Uses a folder named after the app_name string inside the first external media
            // directory. When there is no such directory, or the folder still does not exist after
            // mkdirs, the internal filesDir is returned.
            val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
                File(it, appContext.resources.getString(R.string.app_name)).apply { mkdirs() }
            }
            return if (mediaDir != null && mediaDir.exists())
                mediaDir else appContext.filesDir
        }
    }
}
