/*
 * Hosts a Compose form where the user fills the inputs of a dynamic booking, then returns
 * RESULT_OK to the screen that started it. Taps on form components arrive in handleComponent. That
 * method opens a matching bottom sheet or date/time dialog, logs a "select" tracking event, and
 * writes the chosen value back through the view model. Image fields use a two-step flow: a sheet
 * offers gallery or camera, permissions are requested if needed, and the target component's name
 * is kept in pendingUpload. When the picked image returns, it is decoded and saved off the main
 * thread, then uploaded. Upload errors come back through the view model's uploadDone and appear in
 * a guarded dialog.
 */
package xyz.be.customer.dynamic_booking_service.input_information.activity

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import xyz.be.common.launchIoInLifecycle
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.R
import xyz.be.customer.chat.utils.BitmapUtil
import xyz.be.customer.chat.utils.createTempImageFile
import xyz.be.customer.dynamic_booking_service.DynamicBookingManager
import xyz.be.customer.dynamic_booking_service.input_information.ui.DynamicBookingEditInfoScreen
import xyz.be.customer.dynamic_booking_service.input_information.ui.ImagePickerSheetContent
import xyz.be.customer.dynamic_booking_service.input_information.ui.InputTextSheetContent
import xyz.be.customer.dynamic_booking_service.input_information.ui.MultipleSelectionSheetContent
import xyz.be.customer.dynamic_booking_service.input_information.ui.SingleSelectionSheetContent
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.dynamic_booking_service.input_information.viewmodel.DynamicBookingEditInfoViewModel
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.utils.Once

/**
 * Screen opened through start() for a result; its value is RESULT_OK only after confirmInput finds
 * every required field filled.
 */
class DynamicBookingEditInfoActivity : AppCompatActivity() {
    /**
     * Koin-provided view model; the Compose screen and every picker callback read and write form
     * state through it.
     */
    private val viewModel by viewModel<DynamicBookingEditInfoViewModel>()
    /**
     * Name of the ImageUploader component waiting for an image; it is set when a gallery or camera
     * upload starts and read once in handleImageResult, so a later result cannot reach the wrong
     * component.
     */
    private var pendingUpload: Once<String?> = Once(null)
    /**
     * Kept because the TakePicture contract reports only a Boolean, so the photo's location must
     * be remembered from launchCamera.
     */
    private var cameraUri: Uri? = null

    /**
     * Activity result launchers are registered as fields because the Activity Result API needs
     * them registered before the activity is started.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri -> handleImageResult(uri) }

    /**
     * On a cancelled or failed capture, take() is called and its value dropped, so a stale
     * component name does not outlive the attempt.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) handleImageResult(cameraUri) else pendingUpload.take()
    }

    // The gallery is opened whether or not the permission was granted
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { launchGallery() }

    /**
     * If the camera permission is refused, the pending upload is taken and discarded in the same
     * way as a failed capture.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> if (granted) launchCamera() else pendingUpload.take() }

    /**
     * Sets the content first and loads the form state last, after the uploadDone observer is in
     * place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
        initViews()
        initObservers()
        initViewModel()
    }

    /**
     * The transparent status bar and LAYOUT_FULLSCREEN let content draw behind the bar, and
     * LIGHT_STATUS_BAR asks for dark icons on it.
     */
    private fun hideStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                )
    }

    /**
     * The screen gets function references for back, component taps, image upload and confirm, so
     * all user actions return to this activity.
     */
    private fun initViews() {
        setContent {
            DynamicBookingEditInfoScreen(
                viewModel = viewModel,
                onBackClick = ::finishScreen,
                onComponentClick = ::handleComponent,
                onRemoveImageClick = ::uploadImage,
                onConfirmClick = ::confirmInput
            )
        }
    }

    private fun finishScreen() {
        finish()
    }

    /**
     * Passes the activity itself to the view model when it loads the form's UI state.
     */
    private fun initViewModel() {
        viewModel.loadUiState(this)
    }

    private fun initObservers() {
        // Every value emitted by uploadDone is shown as the generic error dialog; the emitted
        // value itself is not read.
        viewModel.uploadDone.observe(this) {
            showUploadError()
        }
    }

    /**
     * Each handled branch opens its own picker and then logs the same tracking event;
     * LocationInput and Unknown do nothing and are not tracked.
     */
    private fun handleComponent(component: InputInfoComponent) {
        when (component) {
            is InputInfoComponent.TextInput -> {
                openTextInput(component)
                trackSelection(component.name, component.type, component.label)
            }

            is InputInfoComponent.SingleSelection -> {
                openSingleSelection(component)
                trackSelection(component.name, component.type, component.label)
            }

            is InputInfoComponent.MultipleSelection -> {
                openMultipleSelection(component)
                trackSelection(component.name, component.type, component.label)
            }

            is InputInfoComponent.DatePicker -> {
                showDatePicker(component)
                trackSelection(component.name, component.type, component.label)
            }

            is InputInfoComponent.TimePicker -> {
                showTimePicker(component)
                trackSelection(component.name, component.type, component.label)
            }

            is InputInfoComponent.DateTimePicker -> {
                showDateTimePicker(component)
                trackSelection(component.name, component.type, component.label)
            }

            is InputInfoComponent.ImageUploader -> {
                openImagePicker(component)
                trackSelection(component.name, component.type, component.label)
            }

            is InputInfoComponent.LocationInput -> Unit

            InputInfoComponent.Unknown -> Unit
        }
    }

    /**
     * Closes with RESULT_OK only when every required field has a value; otherwise a dialog names
     * the first empty required field.
     */
    private fun confirmInput() {
        if (viewModel.allRequiredFilled()) {
            viewModel.restoreFromManager()
            setResult(RESULT_OK)
            finish()
        } else {
            // The string resource is a format whose placeholder gets the field name, so if the
            // first empty required field is "Address" the subtitle mentions "Address".
            val errorLog = String.format(
                getString(R.string.dynamic_booking_require_field_content),
                viewModel.getFirstEmptyRequiredName()
            )
            val dialog = BeDialog.create()
            val uiState = DialogUiState(
                type = DialogType.SUBTITLE_ACTION,
                primaryButtonLabel = getString(R.string.got_it_action),
                subtitle = errorLog,
                isCancelable = true
            )
            dialog.setUiState(
                uiState
            ).setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
                .show(supportFragmentManager, "BeDialog")
        }
    }

    /**
     * Overridden so that every exit, whether from back or confirm, plays the slide-out animation
     * that mirrors the one used in start().
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    /**
     * Opens on the stored date, or on today if there is none, and blocks past days by setting
     * minDate to the current time.
     */
    private fun showDatePicker(component: InputInfoComponent.DatePicker) {
        val calendar = Calendar.getInstance()
        val initialYear = component.submitValue?.year ?: calendar.get(Calendar.YEAR)
        // Stored months are 1-based, but Calendar and DatePicker use 0-based months: a stored 3
        // (March) opens the picker at index 2.
        val initialMonth = component.submitValue?.month?.minus(1) ?: calendar.get(Calendar.MONTH)
        val initialDay = component.submitValue?.day ?: calendar.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(
            this,
            R.style.ThemeOverlay_DailyCommute_Dialog,
            { _, year, month, day ->
                val text = try {
                    val displayCalendar = Calendar.getInstance()
                    displayCalendar.set(year, month, day)
                    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                        .format(displayCalendar.time)
                } catch (e: Exception) {
                    ""
                }
                // The picker's 0-based month is stored as month + 1, so choosing March (index 2)
                // submits month 3.
                viewModel.updateDatePicker(
                    component.name,
                    text,
                    InputInfoComponent.DatePicker.SubmitValue(day, month + 1, year)
                )
            },
            initialYear,
            initialMonth,
            initialDay
        ).also { datePickerDialog ->
            datePickerDialog.datePicker.minDate = calendar.timeInMillis
        }.show()
    }

    /**
     * Chains two dialogs: picking a date opens a 24-hour time picker, and only the time callback
     * writes a value to the view model.
     */
    private fun showDateTimePicker(component: InputInfoComponent.DateTimePicker) {
        val calendar = Calendar.getInstance()
        // The listener copies the chosen date into calendar, so a time picker with no stored value
        // starts at the current hour and minute.
        val listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calendar.set(year, month, day)
            TimePickerDialog(
                this,
                R.style.ThemeOverlay_DailyCommute_Dialog,
                { _, hour, minute ->
                    val text = try {
                        // The fresh calendar starts at now, then gets the picked date, hour and
                        // minute; the display reads like "14:30 25/12/2024".
                        val displayCalendar = Calendar.getInstance()
                        displayCalendar.set(year, month, day)
                        displayCalendar.set(Calendar.HOUR_OF_DAY, hour)
                        displayCalendar.set(Calendar.MINUTE, minute)
                        SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault())
                            .format(displayCalendar.time)
                    } catch (e: Exception) {
                        ""
                    }
                    viewModel.updateDateTimePicker(
                        component.name,
                        text,
                        InputInfoComponent.DateTimePicker.SubmitValue(hour, minute, day, month + 1, year)
                    )
                },
                component.submitValue?.hour ?: calendar.get(Calendar.HOUR_OF_DAY),
                component.submitValue?.minute ?: calendar.get(Calendar.MINUTE),
                true
            ).show()
        }
        // These start values and minDate are read before any date is chosen, so calendar still
        // holds the current moment here.
        val initialYear = component.submitValue?.year ?: calendar.get(Calendar.YEAR)
        val initialMonth = component.submitValue?.month?.minus(1) ?: calendar.get(Calendar.MONTH)
        val initialDay = component.submitValue?.day ?: calendar.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(
            this,
            R.style.ThemeOverlay_DailyCommute_Dialog,
            listener,
            initialYear,
            initialMonth,
            initialDay
        ).also { datePickerDialog ->
            datePickerDialog.datePicker.minDate = calendar.timeInMillis
        }.show()
    }

    /**
     * Shows a 24-hour time picker starting at the stored time or at the current time; no date
     * limit applies.
     */
    private fun showTimePicker(component: InputInfoComponent.TimePicker) {
        val calendar = Calendar.getInstance()
        TimePickerDialog(
            this,
            R.style.ThemeOverlay_DailyCommute_Dialog,
            { _, hour, minute ->
                val time = try {
                    // The date part of this calendar stays today's date, but only "HH:mm" is
                    // formatted, so it never shows in the text.
                    val displayCalendar = Calendar.getInstance()
                    displayCalendar.set(Calendar.HOUR_OF_DAY, hour)
                    displayCalendar.set(Calendar.MINUTE, minute)
                    SimpleDateFormat("HH:mm", Locale.getDefault())
                        .format(displayCalendar.time)
                } catch (e: Exception) {
                    ""
                }
                viewModel.updateTimePicker(
                    component.name,
                    time,
                    InputInfoComponent.TimePicker.SubmitValue(hour, minute)
                )
            },
            component.submitValue?.hour ?: calendar.get(Calendar.HOUR_OF_DAY),
            component.submitValue?.minute ?: calendar.get(Calendar.MINUTE),
            true
        ).show()
    }

    /**
     * The sheet is dismissed before the value is stored, so the next tap opens a new sheet rather
     * than reusing this one.
     */
    private fun openTextInput(component: InputInfoComponent.TextInput) {
        val sheet = BeBottomSheet.newInstance()
        sheet.setUiState(
            BottomSheetUiState(type = BottomSheetType.DEFAULT, title = component.sheetLabel)
        ).setContent {
            InputTextSheetContent(
                component = component,
                onConfirmClick = { name, display, submit ->
                    sheet.dismissAllowingStateLoss()
                    viewModel.updateTextInput(name, display, submit)
                }
            )
        }
        sheet.show(supportFragmentManager, "BeBottomSheet")
    }

    /**
     * The chosen option's display text and submit value, which may be null, go to the view model
     * under the component's name.
     */
    private fun openSingleSelection(component: InputInfoComponent.SingleSelection) {
        val sheet = BeBottomSheet.newInstance()
        sheet.setUiState(
            BottomSheetUiState(type = BottomSheetType.DEFAULT, title = component.sheetLabel)
        ).setContent {
            SingleSelectionSheetContent(
                component = component,
            ) { name: String, display: String, submit: InputInfoComponent.SingleSelection.SubmitValue? ->
                sheet.dismissAllowingStateLoss()
                viewModel.updateSingleSelection(name, display, submit)
            }
        }
        sheet.show(supportFragmentManager, "BeBottomSheet")
    }

    /**
     * Like single selection, but the sheet returns a multiple-selection submit value for the
     * component.
     */
    private fun openMultipleSelection(component: InputInfoComponent.MultipleSelection) {
        val sheet = BeBottomSheet.newInstance()
        sheet.setUiState(
            BottomSheetUiState(type = BottomSheetType.DEFAULT, title = component.sheetLabel)
        ).setContent {
            MultipleSelectionSheetContent(
                component = component,
            ) { name: String, display: String, submit: InputInfoComponent.MultipleSelection.SubmitValue? ->
                sheet.dismissAllowingStateLoss()
                viewModel.updateMultipleSelection(name, display, submit)
            }
        }
        sheet.show(supportFragmentManager, "BeBottomSheet")
    }

    /**
     * The sheet's title is a generic options label, not the component's sheetLabel; each choice
     * closes the sheet before starting its upload path.
     */
    private fun openImagePicker(component: InputInfoComponent.ImageUploader) {
        val sheet = BeBottomSheet.newInstance()
        sheet.setUiState(
            BottomSheetUiState(type = BottomSheetType.DEFAULT, title = getString(R.string.options_label))
        ).setContent {
            ImagePickerSheetContent(
                onOpenGalleryClick = {
                    sheet.dismissAllowingStateLoss()
                    startGalleryUpload(component)
                },
                onOpenCameraClick = {
                    sheet.dismissAllowingStateLoss()
                    startCameraUpload(component)
                }
            )
        }
        sheet.show(supportFragmentManager, "BeBottomSheet")
    }

    /**
     * The component name is stored on both branches; the result callbacks run only after this
     * method returns, so they always find it set.
     */
    private fun startCameraUpload(component: InputInfoComponent.ImageUploader) {
        if (hasCameraPermission()) {
            launchCamera()
            this.pendingUpload = Once(component.name)
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            this.pendingUpload = Once(component.name)
        }
    }

    /**
     * On Android 13 (TIRAMISU) and later, READ_MEDIA_IMAGES is requested; older versions request
     * READ_EXTERNAL_STORAGE, matching hasStoragePermission.
     */
    private fun startGalleryUpload(component: InputInfoComponent.ImageUploader) {
        if (hasStoragePermission()) {
            launchGallery()
            this.pendingUpload = Once(component.name)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                storagePermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            this.pendingUpload = Once(component.name)
        }
    }

    private fun launchGallery() {
        // Requests any content with an image MIME type through GetContent.
        galleryLauncher.launch("image/*")
    }

    /**
     * If the temp file cannot be created, nothing is launched and pendingUpload stays set until
     * the next upload attempt replaces it.
     */
    private fun launchCamera() {
        val file = try {
            createTempImageFile(this)
        } catch (_: Exception) {
            null
        }

        file?.let {
            // The camera app is given a content URI from the FileProvider instead of a raw file
            // path, and the photo is written to that location.
            val uri = FileProvider.getUriForFile(
                this,
                getString(R.string.file_provider_name),
                it
            )
            cameraUri = uri
            cameraLauncher.launch(uri)
        }
    }

    /**
     * A null URI, as when the gallery is cancelled, returns before take(), so the pending name is
     * kept; a URI with no pending name is ignored.
     */
    private fun handleImageResult(uri: Uri?) {
        if (uri == null) return
        val componentName = this.pendingUpload.take() ?: return

        // Decoding and re-saving the bitmap run on the IO dispatcher tied to the lifecycle; if
        // either step yields null, the upload is silently skipped.
        launchIoInLifecycle {
            val bitmap = BitmapUtil.loadBitmap(uri, contentResolver) ?: return@launchIoInLifecycle
            val file = BitmapUtil.saveBitmapToFile(bitmap, this@DynamicBookingEditInfoActivity) ?: return@launchIoInLifecycle
            // The upload sends the saved copy's path, not the original URI, together with the
            // current service group id.
            viewModel.uploadImage(componentName, file.path, DynamicBookingManager.serviceGroupId)
        }
    }

    /**
     * Calls updateImageUploader with null for this component and does not start any picker.
     */
    private fun uploadImage(imageUploader: InputInfoComponent.ImageUploader) {
        viewModel.updateImageUploader(imageUploader.name, null)
    }
    private fun showUploadError() {
        val dialog = BeDialog.create().setUiState(
            DialogUiState(
                category = DialogCategory.TEXT,
                type = DialogType.TITLE_ACTION,
                primaryButtonLabel = getString(R.string.ok),
                subtitle = getString(R.string.common_error_message),
                enableClose = false
            )
        ).setOnPrimaryButtonClick {
            it.dismissAllowingStateLoss()
        }
        showBeDialog(dialog)
    }

    /**
     * FragmentManager throws if a fragment is shown after its state is saved, so the dialog is
     * dropped when the activity is finishing or destroyed, or its state is already saved.
     */
    private fun showBeDialog(dialog: BeDialog) {
        if (isFinishing
            || isDestroyed
            || supportFragmentManager.isStateSaved
            || supportFragmentManager.isDestroyed
        ) {
            return
        }
        dialog.show(
            supportFragmentManager,
            "BeDialog"
        )
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Must check the same permission that startGalleryUpload asks for on each API level, or the
     * grant would never be seen.
     */
    private fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * The component's name is logged as component_id, its type as item_id and its label as
     * display_name; with serviceGroupId 5 the screen_name is "dynamic_edit_infor_screen_5".
     */
    private fun trackSelection(componentId: String, itemId: String, itemName: String) {
        val serviceId = DynamicBookingManager.serviceGroupId
        val properties = mutableMapOf<String, Any?>().apply {
            put("screen_name", "dynamic_edit_infor_screen_$serviceId")
            put("component_id", componentId)
            put("item_id", itemId)
            put("display_name", itemName)
            put("service_id", serviceId)
        }
        // No event is sent when getTracker returns null.
        BeAppTracking.getTracker(0)?.track("select", properties)
    }

    companion object {
        /**
         * Launches the screen for a result under the caller's request code and plays the slide-in
         * transition that finish() reverses.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, DynamicBookingEditInfoActivity::class.java),
                requestCode,
            )
            activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
        }
    }
}
