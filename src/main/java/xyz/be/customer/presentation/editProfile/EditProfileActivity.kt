/*
 * Lets the user edit name, email, phone and date of birth, change the profile photo, pick a home
 * address and start account deletion. Fields are filled from EditProfileViewModel on creation.
 * Every text change re-checks the form, and submit is enabled only when the form is both changed
 * and valid. The view model answers through observed events that show dialogs, reload the photo or
 * close the screen. Photo picking, address picking and PIN verification all come back through
 * onActivityResult, keyed by the request codes 99, 2 and 888 that their launch sites pass.
 */
package xyz.be.customer.presentation.editProfile

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.SpannableString
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide

import java.util.Calendar
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import xyz.be.common.AppEventCenter
import xyz.be.common.launchIoInLifecycle
import xyz.be.common.observeData
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.notifyUserProfileUpdate
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.user.UserManager
import xyz.be.core.util.ImageCompression
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.AddPlaceActivity
import xyz.be.customer.Data
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.permission.PermissionCommon
import xyz.be.customer.picker.image.model.ImageEntry
import xyz.be.customer.picker.image.util.Picker
import xyz.be.customer.platform.tracking.trackScreenView
import xyz.be.customer.transform.StrokeCircleTransform
import xyz.be.customer.utils.DebouncedOnClickListener
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.adapters.TextFieldListenerAdapter
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter
import xyz.be.customer.v3.widgets.beButton
import xyz.be.customer.v3.widgets.beImageView
import xyz.be.customer.v3.widgets.beTextField
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.utils.CriteriaCollector
import xyz.be.utils.Once

/**
 * Edit Profile Activity
 *
 * Screen for editing the user profile.
 *
 * Account deletion uses a Flutter page for PIN verification only,
 * then continues with the dialogs and view model calls here.
 */
class EditProfileActivity : FragmentActivity() {

    // Views
    private val rootView: View by lazy { findViewById(R.id.vwRoot) }
    /**
     * Each view is looked up lazily on first access, so none may be touched before initViews has
     * called setContentView.
     */
    private val topActionBar: TopActionBar by lazy { findViewById(R.id.topBar) }
    private val nameField: beTextField by lazy { findViewById(R.id.btfName) }
    private val emailField: beTextField by lazy { findViewById(R.id.btfEmail) }
    private val phoneField: beTextField by lazy { findViewById(R.id.btfPhone) }
    private val dobField: beTextField by lazy { findViewById(R.id.btfDOB) }
    private val addressField: beTextField by lazy { findViewById(R.id.btfAddress) }
    private val submitButton: beButton by lazy { findViewById(R.id.btnSubmit) }
    private val changePhotoView: ImageView by lazy { findViewById(R.id.tvChangePhoto) }
    private val profilePicView: beImageView by lazy { findViewById(R.id.ivProfilePic) }
    private val deleteAccountView: BeTextView by lazy { findViewById(R.id.btvDelAcc) }
    private val loadingFrame: View by lazy { findViewById(R.id.loadingFrame) }

    /**
     * In this screen it is used only by the delete warning dialog, to sign the user out.
     */
    private val userManager: UserManager by inject()

    // Dependencies
    private val viewModel: EditProfileViewModel by viewModel()
    /**
     * Resumed from onResume through take(), which is meant to let the screen-view event fire a
     * single time per activity instance rather than on every resume.
     */
    private val trackScreenOnce = Once {
        BeAppTracking.trackScreenView("profile_setting")
    }

    // Image picker
    private var picker: Picker? = null
    /**
     * Created in setupPermissions during onCreate; the photo click handler and
     * onRequestPermissionsResult dereference it with !!, so that setup must run first.
     */
    private var permissionCommon: PermissionCommon? = null
    /**
     * Built on the first tap of the date field and then reused, so later taps show the same dialog
     * instead of a new one.
     */
    private var datePickerDialog: DatePickerDialog? = null

    /**
     * These getters read the live field text on every access, so validation and submission always
     * see what is currently typed.
     */
    private val dobText get() = dobField.text
    private val emailText get() = emailField.text
    private val nameText get() = nameField.text
    private val phoneText get() = phoneField.text

    /**
     * Order matters: initViews sets the layout that the lazy views need, and setupPermissions
     * creates permissionCommon before the photo listener can use it. Observers are attached before
     * populateFields, and the text listeners are attached last, after the initial values are in
     * place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        setupPermissions()
        observeViewModel()
        populateFields()
        setupListeners()
    }

    /**
     * When all requested permissions are granted, the picker opens straight away. The rationale
     * callback does nothing.
     */
    private fun setupPermissions() {
        permissionCommon = PermissionCommon(this)
            .setListener(object : PermissionCommon.PermissionListener {
                override fun onPermissionRationale(requestCode: Int) {
                }

                override fun onAllPermissionsGranted(requestCode: Int) {
                    openImagePicker()
                }

                override fun onPermissionDenied(
                    requestCode: Int,
                    neverAsk: Boolean,
                ): Boolean {
                    return true
                }
            })
    }

    private fun initViews() {
        setContentView(R.layout.activity_edit_profile)
        setupStatusBar()
        Utils.applyStatusBarPadding(topActionBar)
        // Sets the numeric keyboard on the phone field; the country code is shown separately as a
        // prefix in populateFields.
        phoneField.setInputType(InputType.TYPE_CLASS_NUMBER)
        // Sets the email helper text and icon once before any text is loaded; populateFields
        // refreshes them later.
        updateEmailStatus()
    }

    /**
     * Leading zeros are stripped first, then the number is passed to the Utils helpers with a
     * country code. It is accepted only if the result passes isValidPhoneNumber and is either 10
     * characters starting with "0" or 9 characters not starting with "0". For example, a
     * 9-character result starting with "0" fails the first length rule.
     */
    private fun isPhoneValid(phone: String): Boolean {
        val normalizedPhone = phone.replace("^0+".toRegex(), "")
        if (!Utils.isPhoneNumber(normalizedPhone)) return false

        val phoneWithCode = Utils.retrievePhoneNumberTenChars(normalizedPhone, "+84")
        val isDigitValid = Utils.isValidPhoneNumber(phoneWithCode)

        return isDigitValid &&
                (!phoneWithCode.startsWith("0") || phoneWithCode.length == 10) &&
                (phoneWithCode.startsWith("0") || phoneWithCode.length == 9)
    }

    /**
     * Loading toggles the overlay. Each error event shows its message in a plain dialog, and
     * generalErrorData shows a fixed connection-lost text instead of a message.
     */
    private fun observeViewModel() {
        observeData(viewModel.loadingData) { isLoading ->
            loadingFrame.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        // A successful save notifies other listeners through AppEventCenter before closing the
        // screen.
        observeEventWith(viewModel.profileUpdatedData) {
            AppEventCenter.notifyUserProfileUpdate()
            finish()
        }
        observeEventWith(viewModel.profileUpdateErrorData) { showErrorDialog(it) }
        observeEventWith(viewModel.imageUpdatedData) { loadProfilePic() }
        observeEventWith(viewModel.imageUpdateErrorData) { showErrorDialog(it) }
        // The email-verification response is shown as a titled message dialog.
        observeEventWith(viewModel.emailVerifiedData) { showVerifyEmailDialog(it) }
        observeEventWith(viewModel.emailVerifyErrorData) { showErrorDialog(it) }
        // These events chain the deletion flow: the availability check opens the confirm dialog,
        // and a confirmed delete code opens the timed warning.
        observeEventWith(viewModel.accountDeleteAvailableData) { showDeleteAccountDialog() }
        observeEventWith(viewModel.accountDeleteErrorData) { showErrorDialog(it) }
        observeEventWith(viewModel.deleteCodeConfirmedData) { showDeleteWarning(it) }
        observeEventWith(viewModel.deleteCodeErrorData) { showErrorDialog(it) }
        observeEventWith(viewModel.generalErrorData) {
            DialogPopup.showMessageDialog(this, getString(R.string.connection_lost_please_try_again))
        }
    }

    /**
     * The picker is built once and kept. It is capped at one image and started with request code
     * 99, which onActivityResult routes to handleImagePicked.
     */
    private fun openImagePicker() {
        if (picker == null) {
            picker = Picker.Builder(this, R.style.AppThemePicker_NoActionBar)
                .setPickMode(Picker.PickMode.SINGLE_IMAGE)
                .build()
        }
        picker!!.setLimit(1)
        picker!!.startActivity(this, 99)
    }

    private fun setupListeners() {
        submitButton.setOnClickListener {
            submitProfile()
        }

        changePhotoView.setOnClickListener {
            // The storage permission depends on the OS level: READ_MEDIA_IMAGES on Android 13 and
            // up, READ_EXTERNAL_STORAGE on 11 and 12, and WRITE_EXTERNAL_STORAGE below that. All
            // three use request code 1001.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionCommon!!.requestPermissions(
                    1001,
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permissionCommon!!.requestPermissions(
                    1001,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            } else {
                permissionCommon!!.requestPermissions(
                    1001,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }

        // An empty name always disables submit. Any other text defers to the full
        // changed-and-valid check.
        nameField.setListenerAdapter(object : TextFieldListenerAdapter() {
            override fun onChangeText(text: String) {
                if (text.isEmpty()) {
                    setSubmitButtonEnabled(false)
                } else {
                    updateSubmitState()
                }
            }
        })

        emailField.setListenerAdapter(object : TextFieldListenerAdapter() {
            override fun onFocusChange(v: View, hasFocus: Boolean) {}

            // Empty or malformed email disables submit and sets an error. Validity is checked on
            // the lowercased text, because submitProfile sends it lowercased. The email status is
            // updated on every keystroke, so the verified badge drops as soon as the text stops
            // matching the verified address.
            override fun onChangeText(text: String) {
                when {
                    text.isEmpty() -> {
                        emailField.setError(getString(R.string.email_empty_error))
                        setSubmitButtonEnabled(false)
                    }

                    !Utils.isValidEmail(text.lowercase(Locale.ROOT)) -> {
                        emailField.setError(getString(R.string.invalid_email_error))
                        setSubmitButtonEnabled(false)
                    }

                    else -> updateSubmitState()
                }
                updateEmailStatus()
            }
        })

        phoneField.setListenerAdapter(object : TextFieldListenerAdapter() {
            override fun onChangeText(text: String) {
                when {
                    // An empty phone only disables submit and sets no error, unlike an invalid
                    // one.
                    text.isEmpty() -> setSubmitButtonEnabled(false)
                    !isPhoneValid(text) -> {
                        phoneField.setError(getString(R.string.invalid_phone_error))
                        setSubmitButtonEnabled(false)
                    }

                    else -> updateSubmitState()
                }
            }
        })

        dobField.setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                if (datePickerDialog == null) {
                    // The initial selection is today's date at the moment the dialog is first
                    // created.
                    datePickerDialog = DatePickerDialog(
                        this@EditProfileActivity,
                        { _, year, month, day ->
                            dobField.setText("$day/${month + 1}/$year")
                            // Month is zero-based in the picker callback, hence month + 1; for
                            // example, day 5 with month index 2 is written as "5/3/" followed by
                            // the year.
                            updateSubmitState()
                        },
                        Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                    )
                }
                datePickerDialog!!.show()
            }
        })

        // Opens the place picker with request code 2 and the stored "Home" JSON. The chosen place
        // returns in onActivityResult and only updates the field text; submitProfile does not send
        // the address.
        addressField.setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                val intent = Intent(this@EditProfileActivity, AddPlaceActivity::class.java)
                intent.putExtra("request_code", 2)
                intent.putExtra(
                    "address",
                    Prefs.getDefault(this@EditProfileActivity).getString(
                        "Home",
                        ""
                    )
                )
                startActivityForResult(intent, 2)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        })

        topActionBar.listener = (object : TopActionBarListenerAdapter() {
            override fun onLeftBackClick(): Unit? = finish()
        })

        // Deletion starts with a server-side availability check; the dialog opens only when
        // accountDeleteAvailableData fires.
        deleteAccountView.setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                viewModel.checkAccountDeleteAvailability()
            }
        })
    }

    private fun setupStatusBar() {
        // A transparent status bar drawn under fullscreen layout flags, with dark status icons.
        // This is why initViews pads the top bar by the status bar height.
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    private fun setSubmitButtonEnabled(isEnable: Boolean) {
        submitButton.isEnabled = isEnable
    }

    /**
     * The callback given first branches on isPinSet. With a PIN, it marks Data.isVerifyingPin and
     * opens the Flutter "loginByPin" page for request code 888, and the token it returns is passed
     * on to confirmAccountDeletion. Without a PIN, it confirms right away with an empty token. The
     * second callback does nothing.
     */
    private fun showDeleteAccountDialog() {
        val title = getString(R.string.title_delete_account)
        val message = getString(R.string.dialog_content_delete_account)
        val negativeBtn = getString(R.string.dialog_delete_account_btn_yes)
        val positiveBtn = getString(R.string.dialog_delete_account_btn_no)
        val bottomText = getString(R.string.dialog_bottom_content_delete_account)

        BuilderDialog.createCustomDialog(
            this,
            false,
            R.drawable.c_ic_error_occurred,
            title,
            message,
            bottomText,
            negativeBtn,
            positiveBtn,
            3,
            0,
            object : DialogCallback {
                override fun onClick(view: View) {
                if (viewModel.isPinSet()) {
                    Data.isVerifyingPin = true
                    val userData = Data.getUserData()
                    FlutterContainerActivity.startForResult(
                        "loginByPin", this@EditProfileActivity, 888, HomeUtil.buildLoginParams(
                            userData?.phoneNo,
                            Data.getUserData()?.countryCode,
                            1,
                            2
                        )
                    )
                } else {
                    viewModel.confirmAccountDeletion("") // no PIN set, so no pin token
                }
                }
            },
            object : DialogCallback {
                override fun onClick(view: View) {}
            },
        ).show()
    }

    /**
     * timeNeedToDelete is formatted with formatDuration and placed in the message. The callback
     * given first signs the user out through UserManager, and the second one does nothing.
     */
    private fun showDeleteWarning(timeNeedToDelete: Int) {
        val timeText = formatDuration(timeNeedToDelete)
        val title = getString(R.string.title_dialog_dc_warning)
        val message = getString(R.string.content_dialog_dc_warning, timeText)
        val bottomText = getString(R.string.bottom_content_dialog_dc_warning)
        val positiveBtn = getString(R.string.dialog_delete_account_btn_yes)
        val negativeBtn = getString(R.string.dialog_delete_account_btn_no)

        BuilderDialog.createCustomDialog(
            this,
            false,
            null,
            title,
            message,
            bottomText,
            positiveBtn,
            negativeBtn,
            3,
            0,
            object : DialogCallback {
                override fun onClick(view: View) = userManager.signOut()
            },
            object : DialogCallback {
                override fun onClick(view: View) {}
            },
        ).show()
    }

    private fun showErrorDialog(message: String) {
        DialogPopup.showMessageDialog(this, message)
    }

    private fun showVerifyEmailDialog(message: String) {
        val title = getString(R.string.dialog_verify_email_title)
        BuilderDialog.createMessageDialog(this, false, title, message).show()
    }

    /**
     * Submit is enabled only when at least one of name, email, phone or date of birth differs from
     * the view model's stored value, and the form also passes isFormValid. The address field takes
     * no part in either check.
     */
    private fun updateSubmitState() {
        val hasChanged = CriteriaCollector.factory.create()
            .or(nameText != viewModel.getName())
            .or(emailText != viewModel.getEmail())
            .or(phoneText != viewModel.getPhoneNumber())
            .or(dobText != viewModel.getDob())
            .result

        val isValid = isFormValid()
        setSubmitButtonEnabled(hasChanged && isValid)
    }

    /**
     * Fails on any empty name, email or phone, an invalid phone, or an invalid email. Date of
     * birth is not validated here.
     */
    private fun isFormValid(): Boolean = !CriteriaCollector.factory.create()
        .or(nameText.isEmpty())
        .or(emailText.isEmpty())
        .or(phoneText.isEmpty())
        .or(!isPhoneValid(phoneText))
        .or(!Utils.isValidEmail(emailText))
        .result

    /**
     * Sets the icon from the view model's verified flag, then lets updateEmailStatus set the
     * helper text. updateEmailStatus also sets the icon again, comparing the text as well.
     */
    private fun refreshEmailVerification() {
        emailField.setRightIcon(
            if (viewModel.isEmailVerified()) {
                getDrawable(R.drawable.ic_check_small_green_v3)
            } else {
                getDrawable(R.drawable.ic_warning_canary_small_v3)
            },
            isShow = true
        )
        updateEmailStatus()
    }

    /**
     * An empty URL or the fixed default avatar URL leaves the current image unchanged. Otherwise
     * Glide loads the photo with a white 5dp circular stroke.
     */
    private fun loadProfilePic() {
        val imageUrl = viewModel.getUserImage()
        // skip the default placeholder avatar
        if (imageUrl.isNotEmpty() && imageUrl != "http://images.example/brand_images/user.png") {
            Glide.with(this)
                .load(imageUrl)
                .transform(
                    StrokeCircleTransform(
                        Utils.dpToPx(this, 5),
                        Color.WHITE
                    )
                )
                .into(profilePicView)
        }
    }

    /**
     * The verified state needs both the view model flag and a case-insensitive match between the
     * stored email and the typed text. Anything else shows the clickable resend text in ocean blue
     * and the warning icon.
     */
    private fun updateEmailStatus() {
        when {
            viewModel.isEmailVerified() && viewModel.getEmail()
                .lowercase(Locale.ROOT) == emailText.lowercase(Locale.ROOT) -> {
                emailField.setTextHelper(getString(R.string.your_email_has_been_verified))
                emailField.setTextHelperColor(
                    ContextCompat.getColor(this, R.color.old_navy_solid_3)
                )
                emailField.setRightIcon(getDrawable(R.drawable.ic_check_small_green_v3), true)
            }

            else -> {
                emailField.setTextHelper(buildVerifyEmailText())
                emailField.setTextHelperColor(
                    ContextCompat.getColor(this, R.color.ocean_blue)
                )
                emailField.setRightIcon(getDrawable(R.drawable.ic_warning_canary_small_v3), true)
            }
        }
    }

    /**
     * Any exception here is printed and swallowed. An error part-way through, such as stored
     * "Home" JSON that fails to parse, skips the remaining steps, including the photo load and the
     * email-status refresh.
     */
    private fun populateFields() {
        try {
            nameField.setText(viewModel.getName())
            emailField.setText(viewModel.getEmail())
            phoneField.setText(viewModel.getPhoneNumber())
            phoneField.setPrefix(viewModel.getCountryCode())
            dobField.setText(viewModel.getDob())

            val homePrefs =
                Prefs.getDefault(this).getString("Home", "")
            if (homePrefs.isNotEmpty()) {
                val searchResult = GsonUtils.getGson()
                    .fromJson(homePrefs, SearchResult::class.java)
                addressField.setText(searchResult.address ?: "")
            }

            loadProfilePic()
            refreshEmailVerification()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Suppress("DEPRECATION")
    private fun handleImagePicked(data: Intent?) {
        // The picker returns its selection as a serializable "imagesList" extra. A missing or
        // empty list does nothing.
        val imagesEntries = data?.getSerializableExtra("imagesList") as? ArrayList<ImageEntry>

        if (!imagesEntries.isNullOrEmpty()) {
            val images = ImageCompression(this)
            imagesEntries.forEach {
                // Each image is compressed on an IO coroutine tied to this activity's lifecycle.
                // Only a successful compression uploads the compressed file path, and the success
                // event then reloads the photo.
                launchIoInLifecycle {
                    val imageParts = images.compressToFile(it.path)
                    if (imageParts != null) {
                        viewModel.updateUserImage(imageParts.file.path)
                    }
                }
            }
        }
    }

    /**
     * The whole resend message is a clickable span. A tap asks the view model to send the
     * verification email again, and the reply arrives as emailVerifiedData.
     */
    private fun buildVerifyEmailText(): SpannableString {
        val content = SpannableString(getString(R.string.request_verify_email_again))
        return SpannableStringUtil.fromSpannableString(content, this)
            .setListener(object : SpannableStringUtil.SpannableStringListener {
                override fun onTextClicked(text: String) {
                    viewModel.requestVerifyEmail()
                }
            })
            .execute()
            .getParent()!!
    }

    /**
     * The value is split as minutes, with 1440 per day and 60 per hour, and zero parts are
     * dropped. For example, 1500 gives 1 day, 1 hour and 0 minutes, so only the day and hour parts
     * appear. An input of 0 yields an empty string.
     */
    private fun formatDuration(time: Int): String {
        val days = time / 1440
        val hours = (time % 1440) / 60
        val minutes = time % 60

        val daysText = if (days > 0) "$days ${getString(R.string.days)}" else ""
        val hoursText = if (hours > 0) "$hours ${getString(R.string.hours)}" else ""
        val minutesText = if (minutes > 0) "$minutes ${getString(R.string.minutes)}" else ""

        return "$daysText $hoursText $minutesText".trim()
    }

    /**
     * Name words are capitalised and email is lowercased before sending. Phone and date of birth
     * are sent exactly as typed.
     */
    private fun submitProfile() {
        viewModel.updateUserProfile(
            Utils.capEachWord(nameText),
            emailText.lowercase(Locale.ROOT),
            phoneText,
            dobText
        )
    }

    /**
     * Hides the keyboard from whichever text field has focus, falling back to the root view.
     */
    private fun hideKeyboard() {
        Utils.hideKeyboard(
            this, when {
                nameField.hasFocus() -> nameField
                emailField.hasFocus() -> emailField
                phoneField.hasFocus() -> phoneField
                else -> rootView
            }
        )
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The soft keyboard is hidden on every returning result, before routing by request code.
        Utils.hideKeyboard(this)

        when (requestCode) {
            2 -> { // [AddPlaceActivity.class] request code
                val addressStr = data?.getStringExtra("PLACE")
                val searchResult = GsonUtils.getGson()
                    .fromJson(addressStr, SearchResult::class.java)
                // If the returned place parses to null, the field keeps its old text.
                if (searchResult != null) {
                    addressField.setText(searchResult.address ?: "")
                }
            }

            // Only a successful pick reaches handleImagePicked; a cancelled picker is ignored.
            99 -> {
                if (resultCode == RESULT_OK) {
                    handleImagePicked(data)
                }
            }

            888 -> { // Flutter PIN verification result
                if (resultCode == RESULT_OK) {
                    // The confirmation runs 500 ms later on the main looper. A missing "pin_token"
                    // extra falls back to an empty token.
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Extract pinToken if available
                        val pinToken = data?.getStringExtra("pin_token") ?: ""
                        viewModel.confirmAccountDeletion(pinToken)
                    }, 500)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionCommon, which calls the listener set in
        // setupPermissions, so a grant opens the image picker.
        permissionCommon!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The safe call runs the tracking block only when take() returns it.
        trackScreenOnce.take()?.invoke()
    }

    companion object {
        private val className = EditProfileActivity::class.java.name

        /**
         * Starts this screen without extras; all initial values come from the view model and the
         * stored "Home" preference.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, EditProfileActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
