/*
 * Hosts a Compose form where the user fills in the inputs that a dynamic booking service asks for,
 * then confirms to move on. onCreate resets the shared DynamicBookingManager for this service
 * group and session, loads configs through the view model and registers app-wide listeners that
 * reload the inputs or close the screen. Taps on a form component go to handleComponent, which
 * opens a bottom sheet, a date or time dialog, the location search screen or the image picker.
 * Each picker writes its result back through a matching view model update method. Flows that
 * return later through an activity result first store the target component's name in
 * pendingAction, and the result handlers take that name to know which component to update.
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
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.launchIoInLifecycle
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.DynamicBookingBookTripSuccessListener
import xyz.be.core.DynamicBookingUpdateInputInfoListener
import xyz.be.core.data.models.BeAddress
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.chat.utils.BitmapUtil
import xyz.be.customer.chat.utils.createTempImageFile
import xyz.be.customer.dynamic_booking_service.DynamicBookingManager
import xyz.be.customer.dynamic_booking_service.input_information.ui.DynamicBookingInputInfoScreen
import xyz.be.customer.dynamic_booking_service.input_information.ui.ImagePickerSheetContent
import xyz.be.customer.dynamic_booking_service.input_information.ui.InputTextSheetContent
import xyz.be.customer.dynamic_booking_service.input_information.ui.MultipleSelectionSheetContent
import xyz.be.customer.dynamic_booking_service.input_information.ui.SingleSelectionSheetContent
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.dynamic_booking_service.input_information.viewmodel.DynamicBookingInputInfoViewModel
import xyz.be.customer.newHome.extension.getIgnoredIntroductionIds
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.utils.Once
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DynamicBookingInputInfoActivity : AppCompatActivity() {

    companion object {

        /**
         * Starts the screen with the service group id and session id as extras, which
         * serviceGroupId and initSession read back under the same keys, and slides it in from the
         * right; the overridden finish plays the reverse slide.
         */
        fun start(activity: Activity, serviceGroupId: Int, sessionId: String) {
            val intent = Intent(activity, DynamicBookingInputInfoActivity::class.java)
            intent.putExtra("service_group_id", serviceGroupId)
            intent.putExtra("session_id", sessionId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    private val viewModel: DynamicBookingInputInfoViewModel by viewModel()

    private val appNavigator: AppNavigator by inject()

    /**
     * Read lazily from the launch intent, and 0 when the extra is absent. It feeds config loading,
     * the location search, image uploads and every tracking payload.
     */
    private val serviceGroupId by lazy {
        intent.getIntExtra("service_group_id", 0)
    }

    /**
     * Wraps the screen-view tracking call so onResume can take it and invoke it; onResume invokes
     * it only when take() returns a non-null action.
     */
    private val resumeAction: Once<() -> Unit> = Once { trackScreenView() }
    /**
     * Holds the name of the component that is waiting for a gallery, camera or location result.
     * Each open call replaces it with a fresh Once, and the result handlers take it to find which
     * component to update; failure paths take it and drop the value.
     */
    private var pendingAction: Once<String?> = Once(null)
    /**
     * Kept because the TakePicture contract reports only a Boolean, so the URI the photo was
     * written to must be remembered until onTakePictureResult runs.
     */
    private var pendingPhotoUri: Uri? = null


    /**
     * Delivers the chosen content URI, or null when the user backs out; handleImageResult returns
     * early on null.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            handleImageResult(uri)
        }

    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            onTakePictureResult(success)
        }

    // The gallery picker is opened whatever the permission result is
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
            pickImageLauncher.launch("image/*")
        }

    /**
     * When the permission is granted the camera flow continues; when it is denied the pending
     * component name is taken and dropped, so no later result is applied to it.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) takePhoto() else pendingAction.take()
        }

    /**
     * Lets other screens ask this one, through AppEventCenter, to restore its components; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private val updateInputInfoListener = object : DynamicBookingUpdateInputInfoListener {
        override fun onEvent(data: Any?) {
            viewModel.restoreComponents()
        }
    }

    /**
     * Closes this form once a trip is booked elsewhere, going through the overridden finish so the
     * exit slide still plays.
     */
    private val bookTripSuccessListener = object : DynamicBookingBookTripSuccessListener {
        override fun onEvent(data: Any?) {
            finish()
        }
    }

    /**
     * The Compose content and the LiveData observers are set up before the session is reset and
     * the configs are requested, so the configsEvents observer is already attached when the config
     * result is posted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        initViews()
        initObservers()
        initSession()
        loadBookingConfig()
        registerEventListeners()
    }

    /**
     * Listeners are unregistered before super, so AppEventCenter stops holding references to this
     * destroyed activity and no event reaches it afterwards.
     */
    override fun onDestroy() {
        unregisterEventListeners()
        super.onDestroy()
    }

    /**
     * Every exit path, including closeScreen, the book-success event and a successful 1100 result,
     * goes through here, so the slide-out animation is applied each time.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onResume() {
        super.onResume()
        resumeAction.take()?.invoke()
    }

    /**
     * Results from screens that AppNavigator starts with a request code arrive here, not through
     * the registered launchers; handleActivityResult routes them by code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(
            requestCode = requestCode,
            resultCode = resultCode,
            data = data,
        )
    }

    // ========================================
    // SETUP
    // ========================================

    private fun setupTransparentStatusBar() {
        // A transparent status bar plus LAYOUT_FULLSCREEN lets the Compose content draw behind it.
        // LIGHT_STATUS_BAR turns the icons dark so they stay visible on a light background.
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * The screen gets callbacks rather than the activity itself: component taps, the image reset,
     * confirm, close and intro all route back into methods here.
     */
    private fun initViews() = setContent {
        DynamicBookingInputInfoScreen(
            viewModel,
            ::closeScreen,
            ::handleComponent,
            ::uploadImage,
            ::onConfirmClick,
            ::openIntroScreen
        )
    }

    /**
     * Both events only trigger UI. Any upload event shows the generic error dialog without reading
     * its value, and a configs event checks whether the intro screen should open.
     */
    private fun initObservers() {
        viewModel.imageUploadEvents.observe(this) {
            showUploadImageError()
        }

        viewModel.configsEvents.observe(this) {
            showIntroIfNeeded()
        }
    }

    /**
     * DynamicBookingManager is shared state, so it is reset before being filled for this service
     * group. A promo coupon held in Data is moved into the manager and then cleared from Data, so
     * it applies only to this session; isChangeCoupon is true exactly when such a coupon was
     * found.
     */
    private fun initSession() {
        DynamicBookingManager.apply {
            reset()
            this.serviceGroupId = this@DynamicBookingInputInfoActivity.serviceGroupId
            val coupon: PromoCoupon? = Data.getPromoCoupon()
            promoCoupon = coupon

            isChangeCoupon = coupon != null

            Data.setPromoCoupon(null)
        }

        // A missing extra becomes an empty session id rather than null.
        val sessionId = intent.getStringExtra("session_id").orEmpty()
        viewModel.updateSessionId(sessionId)
    }

    private fun loadBookingConfig() {
        // The activity is passed along with the group id; the outcome comes back through
        // configsEvents, which initObservers observes.
        viewModel.getConfigs(serviceGroupId, this)
    }

    private fun registerEventListeners() {
        AppEventCenter.register(updateInputInfoListener)
        AppEventCenter.register(bookTripSuccessListener)
    }

    private fun unregisterEventListeners() {
        AppEventCenter.unregister(updateInputInfoListener)
        AppEventCenter.unregister(bookTripSuccessListener)
    }

    private fun closeScreen() {
        finish()
    }

    // ========================================
    // ACTIVITY RESULT HANDLING
    // ========================================

    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes not listed here are ignored. 1100 closes the form only when the launched screen
        // reports RESULT_OK, and 11001 is the code that openLocationSearch passes to the search
        // screen.
        when (requestCode) {
            1100 -> {
                if (resultCode == RESULT_OK) finish()
            }

            11001 -> {
                handleLocationResult(resultCode, data)
            }
        }
    }

    // ========================================
    // COMPONENT HANDLING
    // ========================================

    private fun handleComponent(component: InputInfoComponent) {
        // Each branch opens the editor for that component type and then logs a select event;
        // Unknown components do nothing and log nothing.
        when (component) {
            is InputInfoComponent.TextInput -> {
                openTextInput(component)
                trackSelection(
                    componentId = component.name,
                    itemId = component.type,
                    displayName = component.label
                )
            }

            is InputInfoComponent.SingleSelection -> {
                openSingleSelection(component)
                trackSelection(
                    componentId = component.name,
                    itemId = component.type,
                    displayName = component.label
                )
            }

            is InputInfoComponent.MultipleSelection -> {
                openMultipleSelection(component)
                trackSelection(
                    componentId = component.name,
                    itemId = component.type,
                    displayName = component.label
                )
            }

            is InputInfoComponent.LocationInput -> {
                // Location taps pass the current coordinates, or 0.0 when there is no value yet,
                // and trackSelection leaves out the location field when either coordinate is 0.0.
                openLocationSearch(component)
                trackSelection(
                    componentId = component.name,
                    itemId = component.type,
                    displayName = component.label,
                    latitude = component.submitValue?.latitude ?: 0.0,
                    longitude = component.submitValue?.longitude ?: 0.0
                )
            }

            is InputInfoComponent.DatePicker -> {
                openDatePicker(component)
                trackSelection(
                    componentId = component.name,
                    itemId = component.type,
                    displayName = component.label
                )
            }

            is InputInfoComponent.TimePicker -> {
                openTimePicker(component)
                trackSelection(
                    componentId = component.name,
                    itemId = component.type,
                    displayName = component.label
                )
            }

            is InputInfoComponent.DateTimePicker -> {
                openDateTimePicker(component)
                trackSelection(
                    componentId = component.name,
                    itemId = component.type,
                    displayName = component.label
                )
            }

            is InputInfoComponent.ImageUploader -> {
                openImagePicker(component)
                trackSelection(
                    componentId = component.name,
                    itemId = component.type,
                    displayName = component.label
                )
            }

            is InputInfoComponent.Unknown -> {}
        }
    }

    // ========================================
    // UI COMPONENTS
    // ========================================

    private fun openTextInput(component: InputInfoComponent.TextInput) {
        // The content lambda captures the sheet reference so the sheet can dismiss itself on
        // submit. dismissAllowingStateLoss avoids an exception if the state is already saved, and
        // then the view model stores the name, display text and value. The two selection sheets
        // below follow the same pattern.
        val sheet = BeBottomSheet.newInstance()
        sheet.setUiState(
                BottomSheetUiState(
                    type = BottomSheetType.DEFAULT,
                    title = component.sheetLabel
                )
            )
            .setContent {
                InputTextSheetContent(component) { name, displayValue, value ->
                    sheet.dismissAllowingStateLoss()
                    viewModel.updateTextInput(name, displayValue, value)
                }
            }
        sheet.show(supportFragmentManager, "BeBottomSheet")
    }

    private fun openSingleSelection(component: InputInfoComponent.SingleSelection) {
        val sheet = BeBottomSheet.newInstance()
        sheet.setUiState(
                BottomSheetUiState(
                    type = BottomSheetType.DEFAULT,
                    title = component.sheetLabel
                )
            )
            .setContent {
                SingleSelectionSheetContent(component) { name, displayValue, value ->
                    sheet.dismissAllowingStateLoss()
                    viewModel.updateSingleSelection(name, displayValue, value)
                }
            }
        sheet.show(supportFragmentManager, "BeBottomSheet")
    }

    private fun openMultipleSelection(component: InputInfoComponent.MultipleSelection) {
        val sheet = BeBottomSheet.newInstance()
        sheet.setUiState(
                BottomSheetUiState(
                    type = BottomSheetType.DEFAULT,
                    title = component.sheetLabel
                )
            )
            .setContent {
                MultipleSelectionSheetContent(component) { name, displayValue, value ->
                    sheet.dismissAllowingStateLoss()
                    viewModel.updateMultipleSelection(name, displayValue, value)
                }
            }
        sheet.show(supportFragmentManager, "BeBottomSheet")
    }

    private fun openLocationSearch(component: InputInfoComponent.LocationInput) {
        // An existing value is turned into a SearchResult so the search screen opens prefilled;
        // with no value, null is passed and the search starts empty.
        val searchResult = component.submitValue?.let { submitValue ->
            SearchResult().apply {
                name = component.displayValue
                address = submitValue.address
                latitude = submitValue.latitude
                longitude = submitValue.longitude
            }
        }
        appNavigator.toServiceSearch(
            this,
            11001,
            serviceGroupId,
            component.sheetLabel,
            component.sheetPlaceHolder,
            component.iconUrl,
            searchResult
        )
        // Set after the search is started so handleLocationResult knows which component the
        // returned place belongs to.
        pendingAction = Once(component.name)
    }

    private fun openDatePicker(component: InputInfoComponent.DatePicker) {
        val now = Calendar.getInstance()
        val year = component.submitValue?.year ?: now.get(Calendar.YEAR)
        // Stored months are 1-based while Calendar months are 0-based, so a saved month of 3 opens
        // the picker at index 2. Without a saved value the picker starts on today.
        val month = component.submitValue?.month?.minus(1) ?: now.get(Calendar.MONTH)
        val day = component.submitValue?.day ?: now.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this, R.style.ThemeOverlay_DailyCommute_Dialog,
            { _, year, month, dayOfMonth ->
                val formatDate = try {
                    // cal.set keeps the current time of day, but only the date is formatted, so
                    // day 5 with month index 2 reads 05/03/ followed by the year. If formatting
                    // throws, an empty display string is sent while the numeric submit value is
                    // still stored.
                    val cal = Calendar.getInstance()
                    cal.set(year, month, dayOfMonth)
                    val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    sdf.format(cal.time)
                } catch (e: Exception) {
                    ""
                }
                // The callback's month is 0-based, so month + 1 restores the 1-based form that
                // SubmitValue uses and that the picker reads back the next time it opens.
                viewModel.updateDatePicker(
                    name = component.name,
                    displayValue = formatDate,
                    submitValue = InputInfoComponent.DatePicker.SubmitValue(
                        day = dayOfMonth,
                        month = month + 1,
                        year = year
                    )
                )
            }, year, month, day
        )

        // Earlier dates cannot be picked; minDate is the current moment, so today stays
        // selectable.
        datePickerDialog.datePicker.minDate = now.timeInMillis
        datePickerDialog.show()
    }

    private fun openTimePicker(component: InputInfoComponent.TimePicker) {
        val now = Calendar.getInstance()
        // The dialog reopens at the saved time, or else at the current time. It runs in 24-hour
        // mode to match the HH:mm format below, so hour 9 and minute 5 display as 09:05.
        val hour = component.submitValue?.hour ?: now.get(Calendar.HOUR_OF_DAY)
        val minute = component.submitValue?.minute ?: now.get(Calendar.MINUTE)

        val timePickerDialog = TimePickerDialog(
            this,
            R.style.ThemeOverlay_DailyCommute_Dialog,
            { _, selectedHour, selectedMinute ->
                val formattedTime = try {
                    val cal = Calendar.getInstance()
                    cal.set(Calendar.HOUR_OF_DAY, selectedHour)
                    cal.set(Calendar.MINUTE, selectedMinute)

                    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                    sdf.format(cal.time)
                } catch (e: Exception) {
                    ""
                }
                viewModel.updateTimePicker(
                    name = component.name,
                    displayValue = formattedTime,
                    submitValue = InputInfoComponent.TimePicker.SubmitValue(
                        hour = selectedHour,
                        minute = selectedMinute
                    )
                )
            },
            hour, minute, true
        )

        timePickerDialog.show()
    }

    private fun openDateTimePicker(component: InputInfoComponent.DateTimePicker) {
        // Chains two dialogs: the date dialog stores its choice in these local variables, then
        // opens a time dialog whose callback combines both.
        val now = Calendar.getInstance()

        var selectedDay = now.get(Calendar.DAY_OF_MONTH)
        var selectedMonth = now.get(Calendar.MONTH)
        var selectedYear = now.get(Calendar.YEAR)

        DatePickerDialog(
            this,
            R.style.ThemeOverlay_DailyCommute_Dialog,
            { _, year, month, dayOfMonth ->
                now.set(year, month, dayOfMonth)
                selectedDay = dayOfMonth
                selectedMonth = month
                selectedYear = year

                val hour = component.submitValue?.hour ?: now.get(Calendar.HOUR_OF_DAY)
                val minute = component.submitValue?.minute ?: now.get(Calendar.MINUTE)

                TimePickerDialog(
                    this,
                    R.style.ThemeOverlay_DailyCommute_Dialog,
                    { _, selectedHour, selectedMinute ->

                        val formattedDateTime = try {
                            val cal = Calendar.getInstance()
                            // Built from a fresh Calendar with the captured date and the chosen
                            // time; 14:30 on day 5 with month index 2 formats as 14:30 05/03/
                            // followed by the year.
                            cal.set(selectedYear, selectedMonth, selectedDay)
                            cal.set(Calendar.HOUR_OF_DAY, selectedHour)
                            cal.set(Calendar.MINUTE, selectedMinute)

                            val sdf = SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault())
                            sdf.format(cal.time)
                        } catch (e: Exception) {
                            ""
                        }
                        // The month is stored 1-based again as selectedMonth + 1, matching the
                        // minus(1) applied when the date dialog opens.
                        viewModel.updateDateTimePicker(
                            name = component.name,
                            displayValue = formattedDateTime,
                            submitValue = InputInfoComponent.DateTimePicker.SubmitValue(
                                hour = selectedHour,
                                minute = selectedMinute,
                                day = selectedDay,
                                month = selectedMonth + 1,
                                year = selectedYear
                            )
                        )
                    },
                    hour, minute, true
                ).show()
            },
            component.submitValue?.year ?: now.get(Calendar.YEAR),
            component.submitValue?.month?.minus(1) ?: now.get(Calendar.MONTH),
            component.submitValue?.day ?: now.get(Calendar.DAY_OF_MONTH)
        )
            .apply {
                // minDate is read when the date dialog is built, before the callback moves now, so
                // it holds the current moment and past dates are blocked.
                datePicker.minDate = now.timeInMillis
            }
            .show()
    }

    /**
     * Components are saved and the help center opens only when every required input is filled.
     * Otherwise a dialog names the first empty required field by inserting
     * viewModel.firstEmptyRequiredValue into the string resource. The confirm tap is tracked in
     * both cases.
     */
    private fun onConfirmClick() {
        if (viewModel.areRequiredInputsFilled()) {
            viewModel.saveComponents()
            appNavigator.toHelpCenter(this)
        } else {
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = getString(R.string.dynamic_booking_require_field_content)
                            .format(viewModel.getFirstEmptyRequiredValue()),
                        primaryButtonLabel = getString(R.string.got_it_action),
                        isCancelable = true
                    )
                )
                .setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
                .show(supportFragmentManager, "BeDialog")
        }
        trackConfirmSelection()
    }

    private fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED

    private fun hasMediaReadPermission(): Boolean {
        // From Android 13 (API 33), reading images uses READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, so the permission checked depends on the SDK level.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun takePhoto() {
        // If the temp file cannot be created, the method returns silently and no camera is opened.
        val file = try {
            createTempImageFile(this)
        } catch (e: Exception) {
            null
        } ?: return

        // The camera app writes into the file through a content URI from FileProvider, whose
        // authority comes from the file_provider_name resource.
        val uri = FileProvider.getUriForFile(
            this,
            this.getString(R.string.file_provider_name),
            file
        )
        pendingPhotoUri = uri
        takePictureLauncher.launch(uri)
    }

    private fun onTakePictureResult(isSuccess: Boolean) {
        // On success the stored URI is processed; on cancel or failure the pending component name
        // is taken and dropped.
        if (isSuccess) handleImageResult(pendingPhotoUri) else pendingAction.take()
    }

    private fun handleImageResult(
        uri: Uri?
    ) {
        // A null URI ends processing before pendingAction is read. The component name is taken
        // before any work starts, and without one the image is discarded.
        uri ?: return
        val componentName = pendingAction.take() ?: return

        // Bitmap decoding and re-saving run inside launchIoInLifecycle, and if either step yields
        // null the upload is skipped. The view model receives the saved file's path, not the
        // original URI.
        launchIoInLifecycle {
            val bitmap = BitmapUtil.loadBitmap(uri, contentResolver) ?: return@launchIoInLifecycle
            val file = BitmapUtil.saveBitmapToFile(bitmap, this@DynamicBookingInputInfoActivity)
                ?: return@launchIoInLifecycle

            viewModel.uploadImage(componentName, file.path, serviceGroupId)
        }
    }

    /**
     * Passed to the screen as its image callback; it clears the uploader's stored image by passing
     * null.
     */
    private fun uploadImage(imageUploader: InputInfoComponent.ImageUploader) {
        viewModel.updateImageUploader(imageUploader.name, null)
    }

    private fun openImagePicker(component: InputInfoComponent.ImageUploader) {
        val sheet = BeBottomSheet.newInstance()
        sheet.setUiState(
                BottomSheetUiState(
                    type = BottomSheetType.DEFAULT,
                    title = getString(R.string.options_label)
                )
            )
            .setContent {
                // Both options dismiss the sheet first and record the component name in
                // pendingAction. Taking a photo without camera permission asks for it first, and
                // cameraPermissionLauncher continues to takePhoto when the permission is granted.
                ImagePickerSheetContent(
                    onOpenCameraClick = {
                        sheet.dismissAllowingStateLoss()
                        if (hasCameraPermission()) {
                            takePhoto()
                            pendingAction = Once(component.name)
                        } else {
                            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                            pendingAction = Once(component.name)
                        }
                    },
                    onOpenGalleryClick = {
                        sheet.dismissAllowingStateLoss()
                        if (hasMediaReadPermission()) {
                            pickImageLauncher.launch("image/*")
                            pendingAction = Once(component.name)
                        } else {
                            // The permission requested matches the one that hasMediaReadPermission
                            // checks at this SDK level.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                storagePermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
                            } else {
                                storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                            }
                            pendingAction = Once(component.name)
                        }
                    }
                )
            }
        sheet.show(supportFragmentManager, "BeBottomSheet")
    }

    private fun showIntroIfNeeded() {
        // The intro opens only if the config holds a screen of type intro with a non-empty zoneId
        // and the current service group is not among the ignored introduction ids. For example,
        // with serviceGroupId 7 and 7 in the ignored list, nothing opens. A null config or no
        // intro screen also opens nothing.
        DynamicBookingManager.getConfigResponse()?.screens.orEmpty()
            .firstOrNull { it.screenType == "intro" }
            ?.introConfig?.zoneId
            ?.takeIf {
                it.isNotEmpty() && !getIgnoredIntroductionIds().contains(serviceGroupId)
            }
            ?.let {
                openIntroScreen()
            }
    }

    private fun openIntroScreen() {
        // Also passed to the Compose screen, so the user can reopen the intro by hand.
        appNavigator.toSupportScreen(this)
    }

    /**
     * The dialog has no close button, only OK, and goes through showDialog, so it is skipped when
     * the activity can no longer show fragments.
     */
    private fun showUploadImageError() {
        showDialog(
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        category = DialogCategory.TEXT,
                        type = DialogType.TITLE_ACTION,
                        subtitle = getString(R.string.common_error_message),
                        primaryButtonLabel = getString(R.string.ok),
                        enableClose = false
                    )
                )
                .setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
        )
    }

    // ========================================
    // NAVIGATION
    // ========================================

    private fun handleLocationResult(resultCode: Int, data: Intent?) {
        // Every early exit takes pendingAction, so a stale component name cannot be matched to a
        // later result.
        if (resultCode != RESULT_OK) {
            pendingAction.take()
            return
        }

        // The search screen returns its choice as a Serializable under search_result; a missing
        // extra or one of another type counts as no result.
        val searchResult = data?.getSerializableExtra("search_result") as? SearchResult
        if (searchResult == null) {
            pendingAction.take()
            return
        }

        // The label that BeAddress builds from the name and address serves both as the shown text
        // and as the submit name, while the raw address is kept separately.
        pendingAction.take()?.let { componentName ->
            val name = searchResult.getNameForText(this).orEmpty()
            val address = searchResult.address.orEmpty()
            val addressLabel = BeAddress(name, address).labelName
            val submitValue = InputInfoComponent.LocationInput.SubmitValue(
                latitude = searchResult.latitude,
                longitude = searchResult.longitude,
                addressName = addressLabel,
                address = searchResult.address.orEmpty()
            )
            viewModel.updateLocationInput(componentName, addressLabel, submitValue)
        }
    }

    private fun showDialog(dialog: BeDialog) {
        // Showing a DialogFragment after the state is saved, or while the activity is finishing or
        // destroyed, would throw, so in those cases the dialog is silently dropped.
        if (isFinishing || isDestroyed || supportFragmentManager.isStateSaved || supportFragmentManager.isDestroyed) return
        dialog.show(supportFragmentManager, "BeDialog")
    }

    // ========================================
    // TRACKING
    // ========================================

    private fun trackScreenView() {
        // Tracker 0 may be absent, and then nothing is sent. The screen name embeds the service
        // group id, so group 12 logs information_dynamic_screen_12.
        BeAppTracking.getTracker(0)?.track(
            "screen_view",
            mapOf("screen_name" to "information_dynamic_screen_${serviceGroupId}")
        )
    }

    private fun trackSelection(
        componentId: String,
        itemId: String,
        displayName: String,
        latitude: Double = 0.0,
        longitude: Double = 0.0
    ) {
        // A mutable map, so the location entry can be added only when both coordinates are
        // non-zero. A latitude of 10.5 and a longitude of 106.7 add location 10.5,106.7, while
        // either being exactly 0.0 leaves it out.
        BeAppTracking.getTracker(0)?.track(
            "select",
            mutableMapOf<String, Any>(
                "screen_name" to "information_dynamic_screen_${serviceGroupId}",
                "component_id" to componentId,
                "item_id" to itemId,
                "display_name" to displayName,
                "service_id" to serviceGroupId
            ).apply {
                if (latitude != 0.0 && longitude != 0.0) {
                    this["location"] = "$latitude,$longitude"
                }
            }
        )
    }

    private fun trackConfirmSelection() {
        // Here display_name is viewModel.contentId rather than a component label, and no item_id
        // or service_id is sent.
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "information_dynamic_screen_$serviceGroupId",
                "component_id" to "confirm_infor_dynamic_btn",
                "display_name" to viewModel.getContentId()
            )
        )
    }
}
