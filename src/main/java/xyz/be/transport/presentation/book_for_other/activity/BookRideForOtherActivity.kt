/*
 * Hosts a Compose screen for entering the details of another person a ride is booked for, and
 * returns that rider to the caller as the activity result. onCreate registers the permission
 * launcher, sets up the Compose tree and then passes the intent's pre-fill extras to the
 * ViewModel. Compose callbacks go either straight to the ViewModel or to helpers here that handle
 * tracking, dialogs, bottom sheets and navigation. Picking a contact first needs READ_CONTACTS;
 * once granted, the navigator's destination returns the contact through onActivityResult, and a
 * denial shows a dialog that opens app settings. The dialog field is shared by the code that shows
 * the permission dialog and by onStop, which dismisses it.
 */
package xyz.be.transport.presentation.book_for_other.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.ui.core.applyLightStatusBar
import xyz.be.customer.Constants
import xyz.be.customer.R
import xyz.be.customer.datastructure.ContactData
import xyz.be.customer.platform.tracking.trackBookForOthersConfirm
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.transport.presentation.book_for_other.ui.BookForOtherScreenContent
import xyz.be.transport.presentation.book_for_other.ui.InputDescriptionContent
import xyz.be.transport.presentation.book_for_other.viewmodel.BookRideForOtherViewModel

/**
 * BookRideForOtherActivity - Host activity for "Book for Other" screen.
 *
 * This activity uses Jetpack Compose for UI rendering via [BookForOtherScreenContent],
 * backed by BookRideForOtherViewModel.
 *
 * UI Communication:
 * 1. Compose UI owns all user interaction (text inputs, tag selection, button clicks, etc.).
 * 2. This Activity collects the ViewModel's flows and forwards changes to Compose as state.
 * 3. Side-effects (dialogs, bottom sheets, settings navigation) are delegated to
 *    the shared [BeDialog] and [BeBottomSheet] UI components.
 */
class BookRideForOtherActivity : AppCompatActivity() {
    private val viewModel: BookRideForOtherViewModel by viewModel()
    private val navigator: AppNavigator by inject()

    /**
     * Assigned in onCreate and only read after that, so the safe-call launch in pickContact only
     * skips when the launcher was never registered.
     */
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Holds the last permission dialog that was created, so a second denial does not stack another
     * dialog and onStop can dismiss it.
     */
    private var dialog: BeDialog? = null

    /**
     * Lifecycle hook - Called when activity is starting.
     * Delegates to initialization functions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component_view event is sent on every onCreate, including recreation after a
        // configuration change.
        trackScreenView()
        // registerForActivityResult must run before the activity reaches STARTED, or it throws
        // IllegalStateException, so it is registered here during onCreate.
        registerPermissionLauncher()
        applyLightStatusBar(-1)
        // The pre-fill runs after setContent, so the first frame may show whatever state the
        // ViewModel held before initRider and loadData were called.
        setupComposeContent()
        loadRiderFromIntent()
    }

    /**
     * Lifecycle hook - Called when activity is no longer visible.
     * Ensure any shown dialog is dismissed to prevent window leak.
     */
    override fun onStop() {
        // The dialog is dismissed before super.onStop, while the fragment manager can still take
        // the transaction.
        dismissDialog()
        super.onStop()
    }

    /**
     * Track component view for analytics.
     */
    private fun trackScreenView() {
        BeAppTracking.currentTracker?.track(
            "component_view",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "card_book_for_other_detail",
            ),
        )
    }

    /**
     * Initialize the Compose content with screen.
     */
    private fun setupComposeContent() {
        setContent {
            // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED,
            // so state emitted in the background is picked up on return.
            val uiState by viewModel.observeUiState()
                .collectAsStateWithLifecycle()
            val showRemindSnackBar by viewModel.observeShowRemindSnackbar()
                .collectAsStateWithLifecycle()

            BookForOtherScreenContent(
                uiState = uiState,
                showRemindSnackBar = showRemindSnackBar,
                onRecentContactItemClicked = { item, _ -> viewModel.selectRecentContact(item) },
                onNameChange = { viewModel.updateRiderName(it) },
                onContactIconClicked = { pickContact() },
                onRemoveContactClicked = { viewModel.removeRecentContact(it) },
                onPhoneNumberChange = { viewModel.updatePhoneNumber(it) },
                onDescriptionTagClicked = { tag -> selectTag(tag.id) },
                onDescInputFieldClicked = { showDescriptionSheet(viewModel.getSelectedTagDescription()) },
                onCloseSnackBarClick = { viewModel.setRemindSnackbarVisible(false) },
                onBackClicked = { finish() },
                onHeaderClicked = { navigateAway() },
                onSubmitClicked = { finishWithResult() },
            )
        }
    }

    /**
     * Load pre-filled rider data from intent extras.
     */
    private fun loadRiderFromIntent() {
        // Keys must match the ones written in createIntent; a missing extra comes back as null and
        // is passed to initRider unchanged.
        val name = intent.getStringExtra("rider_name")
        val phoneNo = intent.getStringExtra("rider_phone_number")
        val selectedTag = intent.getStringExtra("rider_selected_tag_id")
        val selectedTagValue = intent.getStringExtra("rider_selected_tag_value")
        // initRider is called before loadData, so the pre-filled name, phone and tag are already
        // set on the ViewModel when loading starts.
        viewModel.initRider(
            riderName = name,
            riderPhone = phoneNo,
            riderSelectedTag = selectedTag,
            tagName = selectedTagValue,
        )
        viewModel.loadData()
    }

    /**
     * Select a tag and track the selection.
     */
    private fun selectTag(code: String) {
        viewModel.selectTag(code)
        // The display name is read after viewModel.selectTag, so the tracked name is whatever the
        // ViewModel reports once the new code has been applied.
        val displayName = viewModel.getSelectedTagDisplayName()
        trackTagSelected(
            tagDisplayName = displayName,
            source = intent.getStringExtra("source") ?: "",
        )
    }

    /**
     * Track tag selection action.
     */
    private fun trackTagSelected(
        tagDisplayName: String,
        source: String,
    ) {
        BeAppTracking.currentTracker?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_booking",
                "component_id" to "choose_tag_rider",
                "display_name" to tagDisplayName,
                "source" to source,
            ),
        )
    }

    /**
     * Open contact picker to select a contact.
     * Requests the contacts permission first if it is not granted yet.
     */
    private fun pickContact() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The contacts request code ties this launch to the check in onActivityResult, which
            // is where the picked contact comes back.
            navigator.toSavedAddresses(this, Constants.REQ_REQUIRE_CONTACTS.toInt())
        } else {
            // The launcher result goes to onPermissionResult, which repeats this navigation on
            // grant or shows the settings dialog on denial.
            permissionLauncher?.launch(Manifest.permission.READ_CONTACTS)
        }
    }

    /**
     * Show rider description input as a bottom sheet.
     */
    private fun showDescriptionSheet(desc: String) {
        // A new sheet is created on every click; nothing here blocks opening a second one while
        // the first is still showing.
        val sheet = BeBottomSheet.newInstance()
        val title = getString(R.string.riders_description_dialog_title)
        sheet
            .setUiState(
                BottomSheetUiState(
                    title = title,
                    type = BottomSheetType.DEFAULT,
                ),
            ).setDismissCallback {
                // Runs whenever the sheet closes, including after onConfirm dismisses it, so the
                // ViewModel hears about the close in both cases.
                viewModel.onDescriptionSheetDismissed()
            }.setContent {
                InputDescriptionContent(
                    description = desc,
                    maxLength = 30,
                    minLength = 2,
                    onDoneClicked = {
                        viewModel.updateDescription(it)
                        sheet.dismissAllowingStateLoss()
                    },
                )
            }
        // show is not guarded by the state checks in showDialog, so the click that opens it is
        // expected to come while the activity is resumed.
        sheet.show(supportFragmentManager, "BeBottomSheet")
    }

    /**
     * Show contact permission dialog using the shared dialog component.
     * Checks if dialog is already showing to prevent duplicate dialogs.
     */
    private fun showContactPermissionDialog() {
        // A dialog that has been created but is not showing yet, or was dismissed, does not block
        // this; a new instance replaces the field.
        if (dialog?.dialog?.isShowing == true) return

        dialog =
            BeDialog.create().setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = DialogType.SUBTITLE_ACTION,
                    subtitle = getString(R.string.need_permission_contact_format, getString(R.string.app_name)),
                    primaryButtonLabel = getString(R.string.settings),
                ),
            ).setOnPrimaryButtonClick {
                openAppSettings()
            }
        dialog?.let { showDialog(it) }
    }

    /**
     * Show dialog using FragmentManager.
     * Only shows it while the activity and its FragmentManager can still take transactions.
     */
    private fun showDialog(dialog: BeDialog?) {
        // DialogFragment.show commits a fragment transaction, which throws IllegalStateException
        // once state is saved, so each of these checks skips showing instead.
        if (!isFinishing &&
            !isDestroyed &&
            !supportFragmentManager.isStateSaved &&
            !supportFragmentManager.isDestroyed &&
            dialog != null
        ) {
            dialog.show(supportFragmentManager, "BeDialog")
        }
    }

    /**
     * Dismiss dialog if it's showing.
     * Safely handles null dialog and activity state.
     */
    private fun dismissDialog() {
        // isAdded is checked first, so a dialog that was created but never shown, for example
        // because showDialog skipped it, is left alone.
        if (dialog == null || dialog?.isAdded != true) return
        if (dialog?.dialog?.isShowing != true) return
        // Allowing state loss lets this run from onStop even if instance state has already been
        // saved.
        dialog?.dismissAllowingStateLoss()
    }

    /**
     * Navigate to add new tag screen.
     */
    private fun navigateAway() {
        // Opened with isFromFare = true, so the intro only returns a result, but this class only
        // handles the contacts request code in onActivityResult.
        navigator.toIntroBookForOther(this, isFromFare = true)
    }

    /**
     * Finish activity with selected rider as result.
     */
    private fun finishWithResult() {
        // A malformed phone shows its error and the form stays.
        if (!viewModel.checkPhoneNumber()) return
        // Track confirm action
        BeAppTracking.trackBookForOthersConfirm(intent.getStringExtra("source") ?: "")

        // The rider is read when confirm is tapped, so it reflects every ViewModel update made up
        // to that moment.
        val rider = viewModel.getRider()
        val resultIntent = Intent().apply { putExtra("rider", rider) }
        // The result is set before finish so the caller receives RESULT_OK together with the
        // "rider" extra.
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Override finish to add slide animation.
     */
    override fun finish() {
        super.finish()
        // Back, confirm and any other exit all go through this override, so each one plays the
        // same slide transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Handle activity result from contact picker.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request code, such as results from other launches, is ignored here after super
        // has run.
        if (requestCode != Constants.REQ_REQUIRE_CONTACTS?.toInt()) return
        if (resultCode != RESULT_OK) return

        // A result with no "contact_data" extra leaves the rider unchanged.
        val contactData = data?.getParcelableExtra<ContactData>("contact_data")
        contactData?.let {
            viewModel.setContact(it.name, it.phoneNo)
        }
    }

    // ==================== Permission Management ====================

    /**
     * Register permission launcher.
     */
    private fun registerPermissionLauncher() {
        permissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
            ) { granted ->
                onPermissionResult(granted)
            }
    }

    /**
     * Handle permission result.
     */
    private fun onPermissionResult(granted: Boolean) {
        when {
            granted -> {
                // Same navigation and request code as the granted branch of pickContact, so the
                // contact comes back through the same onActivityResult path.
                navigator.toSavedAddresses(this, Constants.REQ_REQUIRE_CONTACTS.toInt())
            }
            else -> {
                // Shown on every denial, including when the system no longer shows its own prompt,
                // so settings is the only way left to grant access.
                showContactPermissionDialog()
            }
        }
    }

    /**
     * Open app settings so the user can manually grant permissions.
     * Used from the contact permission dialog.
     */
    private fun openAppSettings() {
        try {
            // The "package" URI scheme opens the details page of this app rather than the general
            // settings list.
            val intent =
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null),
                )
            // Any exception from startActivity, such as no activity handling the intent, is
            // caught, and nothing else happens.
            startActivity(intent)
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * Companion object containing the factory method.
     */
    companion object {
        /**
         * Create an intent to start BookRideForOtherActivity.
         *
         * @param context Activity context
         * @param name Pre-fill rider name
         * @param phoneNo Pre-fill rider phone
         * @param selectedTag Pre-fill rider tag ID
         * @param selectedTagValue Pre-fill rider tag name
         * @param source Tracking source (analytics)
         * @return Intent configured for BookRideForOtherActivity
         */
        fun createIntent(
            context: Context,
            name: String?,
            phoneNo: String?,
            selectedTag: String?,
            selectedTagValue: String?,
            source: String,
        ): Intent = Intent(context, BookRideForOtherActivity::class.java).apply {
            // These keys must match the reads in loadRiderFromIntent, and "source" is also read by
            // selectTag and finishWithResult for tracking.
            putExtra("rider_name", name)
            putExtra("rider_phone_number", phoneNo)
            putExtra("rider_selected_tag_id", selectedTag)
            putExtra("rider_selected_tag_value", selectedTagValue)
            putExtra("source", source)
        }
    }
}
