/*
 * Lets a rider confirm a ride by scanning a QR or CODE_39 code with the camera, or by typing a
 * code into a bottom sheet, then sends that code with the ride details to the view model. onCreate
 * reads the ride request, the selected region and a coin amount from the launching intent, and
 * submitCode turns them into one confirmBeNowOtp call with location, payment, insurance and
 * corporate data. The view model's success event returns the driver info to the caller and
 * finishes. Its failure event shows either an inline error in the input sheet or an error dialog.
 * Camera permission is checked on every resume, and the scanner only receives its callback once
 * permission is granted.
 */
package xyz.be.customer.home.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeEvent
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.session.CachedData
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentBeNowV2Binding
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.home.models.BeNowDriverInfo
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.model.ErrorData
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.customer.platform.tracking.trackBenowCodeRequest
import xyz.be.customer.platform.tracking.trackBenowCodeResponse
import xyz.be.customer.platform.tracking.trackScreenView
import xyz.be.customer.utils.Utils
import xyz.be.domain.entity.BeNowLocationEntity
import xyz.be.domain.entity.BeNowPaymentInfoEntity
import xyz.be.domain.entity.CorporateNoteEntity
import xyz.be.domain.entity.InsuranceFeeInfoEntity
import xyz.be.core.data.models.SearchResult

class BeNowActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate. Every view getter below reads through it, so none of them may be used
     * before onCreate has run.
     */
    private lateinit var binding: FragmentBeNowV2Binding

    /**
     * These are getters rather than stored vals, so each resolves through binding only when
     * called, after binding is set.
     */
    private val infoIcon get() = binding.icInfoBeNow

    private val closeIcon get() = binding.icCloseBeNow

    private val inputCodeButton get() = binding.btnInputCode

    private val qrCodeButton get() = binding.btnQrCode

    private val cameraPermissionLayout get() = binding.cameraPermissionLayout

    private val cameraPermissionButton get() = cameraPermissionLayout.btnOpenCameraPermission

    private val barcodeScannerView: DecoratedBarcodeView get() = binding.barcodeScannerView

    /**
     * Created at the end of onCreate and null until then, which is why it is called with safe
     * access.
     */
    private var beepManager: BeepManager? = null

    /**
     * Read from the ride_request extra. When it is null, submitCode falls back to defaults such as
     * vehicle type -1, and no request or response tracking is sent.
     */
    private var rideRequest: RideRequest? = null

    /**
     * Read from the region_selected extra. It supplies the region id, the fares, the fare factors
     * and the promotion id for the request.
     */
    private var region: Region? = null

    /**
     * Read from key_be_one_spend_coin with a default of 0.0. Only a positive amount is forwarded;
     * zero or less is sent as null.
     */
    private var beOneSpendCoin = 0.0

    /**
     * A single sheet instance is reused for every tap on the input button, and inline errors are
     * routed to it.
     */
    private var inputCodeFragment: InputCodeBottomSheetFragment? = null

    /**
     * Matched in onRequestPermissionsResult to recognise the camera request made by
     * requestCameraPermission.
     */
    private val cameraRequestCode = 1000

    /**
     * Its source field remembers which flow submitted the last code, so both result handlers can
     * report it.
     */
    private val viewModel by viewModel<BeNowViewModel>()

    /**
     * Runs in onCreate before initListeners, so the click handler and showInputCodeError find a
     * sheet.
     */
    private fun initInputCodeFragment() {
        inputCodeFragment = InputCodeBottomSheetFragment()
    }

    /**
     * Called once from onCreate. observeEvent ties both handlers to this activity's lifecycle.
     */
    private fun observeViewModel() {
        viewModel.getConfirmSucceeded().observeEvent(this) {
            val otp = it.otp
            val vehicle = it.vehicleDisplay
            val driverInfo = it.driverInfo
            // The driver details plus the vehicle's display name are copied into a
            // BeNowDriverInfo, the object returned to the caller.
            val data = BeNowDriverInfo(
                driverId = driverInfo.driverId,
                driverPhoneNo = driverInfo.driverPhoneNo,
                driverName = driverInfo.driverName,
                driverAvatarUrl = driverInfo.driverAvatarUrl,
                vehicleType = driverInfo.vehicleType,
                vehicleNumber = driverInfo.vehicleNumber,
                rating = driverInfo.rating,
                vehicleName = vehicle.regionName,
                vehicleBrandName = driverInfo.vehicleBrand,
                vehicleColor = driverInfo.vehicleColor,
                driverProImage = driverInfo.driverProImage,
                vehicleModel = driverInfo.vehicleModel
            )
            // The caller receives the driver info under be_now_response and the submitting flow
            // under be_now_input_src.
            val intent = Intent().apply {
                putExtra("be_now_response", data)
                putExtra("be_now_input_src", viewModel.getSource())
            }
            // setResult comes before finish so the caller gets RESULT_OK. The tracking below still
            // runs because finish only schedules the activity to end.
            setResult(Activity.RESULT_OK, intent)
            finish()

            // A source of qr_flow is reported as qr_code and any other source as code. Nothing is
            // tracked when no ride request was passed in.
            rideRequest?.let { ride ->
                BeAppTracking.trackBenowCodeResponse(
                    screenName = "ride_confirm_booking",
                    componentId = "bt_sheet_benow_match_code",
                    source = buildVehicleTypeKey(),
                    otpCode = otp,
                    error = null,
                    rideRequest = ride,
                    inputSource = if (viewModel.getSource() == "qr_flow") "qr_code" else "code"
                )
            }
        }
        viewModel.getConfirmFailed().observeEvent(this) {
            // Without the popup flag, the message appears inline in the input sheet and the user
            // stays in the sheet.
            if (!it.isShowErrorPopup) {
                showInputCodeError(it.message)
            } else {
                val title = it.title
                val message = it.message
                val actionLabel = getString(R.string.got_it_action)
                // When the error sends the user back to the fare screen, the close button is
                // hidden, leaving only the got-it action, which finishes this activity.
                val showCloseButton = !it.isBackToFareScreen
                val listener = object : ErrorBeNowOnClickListener {
                    override fun onConfirm() {
                        BeAppTracking.trackEvent("select", hashMapOf("screen_name" to "benow_homescreen", "component_id" to "accept"))
                        finish()
                    }

                    override fun onCancel() {
                        // Closing the dialog keeps the user on this screen and hands
                        // barcodeCallback to the scanner view through decodeSingle, the same call onResume
                        // makes once permission is granted.
                        barcodeScannerView.decodeSingle(barcodeCallback)
                        BeAppTracking.trackEvent("select", hashMapOf("screen_name" to "benow_homescreen", "component_id" to "close_button"))
                    }
                }
                val beNowErrorDialog = ErrorBeNowDialog(title, message, actionLabel, showCloseButton, listener)
                beNowErrorDialog.showDialog(supportFragmentManager, "error_be_now")
                // Failure tracking also carries the error code, title and message.
                rideRequest?.let { ride ->
                    BeAppTracking.trackBenowCodeResponse(
                        screenName = "ride_confirm_booking",
                        componentId = "bt_sheet_benow_match_code",
                        source = buildVehicleTypeKey(),
                        otpCode = it.otp,
                        error = ErrorData(
                            code = it.code,
                            title = it.title,
                            message = it.message
                        ),
                        rideRequest = ride,
                        inputSource = if (viewModel.getSource() == "qr_flow") "qr_code" else "code"
                    )
                }
            }
        }
    }

    /**
     * Asks only when the permission is not yet granted. The answer arrives in
     * onRequestPermissionsResult under cameraRequestCode.
     */
    private fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(android.Manifest.permission.CAMERA), cameraRequestCode
            )
        }
    }

    /**
     * Used when the system will no longer show its own prompt. Retry opens this app's details page
     * in system settings, where the user can grant the camera permission by hand.
     */
    private fun showCameraDeniedDialog() {
        AlertDialog.Builder(this).apply {
            setCancelable(true)
            setMessage(R.string.grant_permission_request_explain)
            setPositiveButton(getString(R.string.retry)) { d, _ ->
                d.dismiss()
                // The action is replaced with the app-details settings action before launch, and
                // the package URI points the settings page at this app.
                Intent(Intent.ACTION_OPEN_DOCUMENT).also {
                    it.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    it.data = Uri.fromParts("package", packageName, null)
                    startActivity(it)
                }
            }
        }.show()
    }

    /**
     * Does nothing if the sheet was never created.
     */
    private fun showInputCodeError(message: String) {
        inputCodeFragment?.showError(message)
    }

    /**
     * Example: vehicleType 2 gives p_RH_2. A missing ride request or vehicle type gives p_RH_null,
     * because Kotlin's toString on a null receiver returns the text null.
     */
    private fun buildVehicleTypeKey(): String {
        return "p_RH_" + rideRequest?.vehicleType.toString()
    }

    /**
     * Lays the content out under a transparent status bar and asks for dark status-bar icons, so
     * they stay visible on a light background.
     */
    private fun applyTransparentStatusBar() {
        val w = window
        w.statusBarColor = Color.TRANSPARENT
        w.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Builds the full confirm request from rideRequest, region and the device location, then calls
     * the view model and tracks the request. src is qr_flow or input_code_flow, and only qr_flow
     * sets isQrCode.
     */
    private fun submitCode(otpCode: String, src: String) {
        // -1 marks a missing ride request or vehicle type.
        val vehicleType = rideRequest?.vehicleType ?: -1
        // The region id is sent as dealId in the confirm call.
        val regionSelected = region?.regionId
        val shareTripCode = rideRequest?.getPickUpAddress()
        // Go by the values, not the names: these hold MyLocation's latitude and longitude, and
        // shareTripCode holds the pickup address. Together they form the myLocation entity.
        val sharePhoneNo = MyLocation.getLatitude()
        val shareMessage = MyLocation.getLongitude()
        val shareLocationEntity =
            BeNowLocationEntity(
                address = shareTripCode,
                latitude = sharePhoneNo,
                longitude = shareMessage,
            )

        // Built only when the pickup has coordinates, otherwise departure is null. Both labels
        // start as the pickup name. If a saved place's name equals the pickup name ignoring case,
        // shortAddress becomes the full pickup address. For example, a pickup named Home matches a
        // saved place named home.
        val departure = rideRequest?.getPickUpLatLng()?.let { latLng ->
            val latitude = latLng.latitude
            val longitude = latLng.longitude
            var addressLabel = rideRequest?.getPickUpName()
            var addressName = rideRequest?.getPickUpName()
            val savedAddress = HomeUtil().getSavedAddresses(this).filterIsInstance<SearchResult>()
            for (address in savedAddress) {
                if (address.getNameForText(this)
                        .equals(rideRequest?.getPickUpName(), true)
                ) {
                    addressName = rideRequest?.getPickUpName()
                    addressLabel = rideRequest?.getPickUpAddress()
                }
            }
            BeNowLocationEntity(
                label = addressLabel,
                name = addressName,
                address = rideRequest?.getPickUpAddress(),
                latitude = latitude,
                longitude = longitude
            )
        }
        // Follows the same rule as departure, using the drop-off name and address. It is null when
        // the drop-off has no coordinates.
        val destination = rideRequest?.getDropOffLatLng()?.let { latLng ->
            var addressLabel = rideRequest?.getDropOffName()
            var addressName = rideRequest?.getDropOffName()
            val savedAddress = HomeUtil().getSavedAddresses(this).filterIsInstance<SearchResult>()
            for (address in savedAddress) {
                if (address.getNameForText(this)
                        .equals(rideRequest?.getDropOffName(), true)
                ) {
                    addressName = rideRequest?.getDropOffName()
                    addressLabel = rideRequest?.getDropOffAddress()
                }
            }
            BeNowLocationEntity(
                label = addressLabel,
                name = addressName,
                address = rideRequest?.getDropOffAddress(),
                latitude = latLng.latitude,
                longitude = latLng.longitude
            )
        }

        // stops is null when the ride has no stop list. Without a match, shortAddress gets the
        // stop's addressName and addressName gets its addressLabel. When a saved place matches the
        // stop's addressName, they become the stop's address and addressName.
        val stops = rideRequest?.stopPoints?.map { sp ->
            var addressLabel = sp.addressLabel
            var addressName = sp.addressName
            val savedAddress = HomeUtil().getSavedAddresses(this).filterIsInstance<SearchResult>()
            for (address in savedAddress) {
                if (address.getNameForText(this)
                        .equals(sp.addressName, true)
                ) {
                    addressName = sp.address
                    addressLabel = sp.addressName
                }
            }
            BeNowLocationEntity(
                label = addressName,
                name = addressLabel,
                address = sp.address,
                latitude = sp.latitude,
                longitude = sp.longitude
            )
        }
        // Only corporate payment carries a deal id, defaulting to 0 when manualRideRequest is
        // missing. Every other option sends null. Card payment likewise sends its card id, or an
        // empty string.
        val manualRidePaymentCorporate = if (
            rideRequest?.getPaymentOption() == PaymentOption.CORPORATE
        ) rideRequest?.getManualRideRequest()?.toInt() ?: 0 else null
        val carIdRideRequest = if (
            rideRequest?.getPaymentOption() == PaymentOption.PAY_BY_CARD
        ) rideRequest?.getCarIdRideRequest() ?: "" else null
        // The option's payment-method id is sent; -1 means no payment option.
        val paymentOption = rideRequest?.getPaymentOption()?.getOrdinal() ?: -1
        // Both fares pass through Utils.roundFare and are truncated to Int. A missing region or
        // fare sends 0.
        val fare = Utils.roundFare(region?.regionFare?.fareWithoutDiscount ?: 0.0).toInt()
        val deal = Utils.roundFare(region?.regionFare?.fare ?: 0.0).toInt()
        val driverFareFactor = region?.driverFareFactor ?: 0.0
        val customerFareFactor = region?.customerFareFactor ?: 0.0
        val subscribedId = rideRequest?.subscribedId
        val couponIdFromSubscription = rideRequest?.couponIdFromSubscription
        // price
        val paymentInfo = BeNowPaymentInfoEntity(
            preferredPaymentMode = paymentOption,
            corpId = manualRidePaymentCorporate,
            cardId = carIdRideRequest,
            poolFareId = 0,
            fare = fare,
            customerFare = deal,
            driverFareFactor = driverFareFactor,
            customerFareFactor = customerFareFactor,
            subscriptionId = subscribedId,
            couponIdFromSubscription = couponIdFromSubscription
        )
        // A corporate note is sent only when its isValid holds, otherwise null.
        val corporateNote = rideRequest?.corporateNote?.takeIf { cn ->
            cn.isValid
        }?.let { cn ->
            CorporateNoteEntity(tripCode = cn.tripCode, purpose = cn.purpose)
        }

        // Uses the first invoice of the stored user only when export is requested. It stays null
        // if the user has no invoices.
        val invoiceIdBeNow = if (
            rideRequest?.isExportInvoiceInformation == true
        ) Data.getUserData()?.invoices?.firstOrNull()?.id else null

        // Insurance is attached only when both the fee and the provider id are present.
        val insuranceFeeInfo = rideRequest?.let {
            val fee = it.insuranceFee
            val providerId = it.insuranceProviderId
            if (fee != null && providerId != null) {
                InsuranceFeeInfoEntity(
                    providerId.toLong(),
                    fee.toDouble()
                )
            } else null
        }

        val selfPayToggle = CachedData.getInstance().hasSelfPayToggle()

        val maxSpeedBeNow = rideRequest?.maxSpeedBeNow ?: 0
        // A changed stack coupon takes the promotion from regionFare, otherwise from bestFare.
        val promotionId = if (rideRequest?.isChangedStackCoupon() == true) {
            region?.regionFare?.unifiedPromotionId
        } else {
            region?.bestFare?.unifiedPromotionId
        }
        // Set before the call so the result handlers report the flow that produced this code.
        viewModel.setSource(src)
        viewModel.confirmBeNowOtp(
            isQrCode = (src == "qr_flow"),
            otpCode = otpCode,
            vehicleType = vehicleType,
            dealId = regionSelected,
            invoiceId = invoiceIdBeNow,
            selfPayToggle = selfPayToggle,
            paymentInfo = paymentInfo,
            insuranceFeeInfo = insuranceFeeInfo,
            corporateNote = corporateNote,
            myLocation = shareLocationEntity,
            departure = departure,
            destination = destination,
            stops = stops,
            maxSpeedBeNow = maxSpeedBeNow,
            promotionId = promotionId,
            beOneSpendCoin = if (beOneSpendCoin > 0) beOneSpendCoin else null
        )
        rideRequest?.let { ride ->
            BeAppTracking.trackBenowCodeRequest(
                screenName = "ride_confirm_booking",
                componentId = "bt_sheet_benow_match_code",
                source = buildVehicleTypeKey(),
                otpCode = otpCode,
                rideRequest = ride,
                inputSource = if (src == "qr_flow") "qr_code" else "code"
            )
        }
    }

    /**
     * Kept as one stored object, so the same callback instance is handed to the scanner from
     * onResume, the permission result and the error dialog.
     */
    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(res: BarcodeResult?) {
            this@BeNowActivity.handleBarcodeResult(res)
        }
    }

    /**
     * Nothing happens when the result or its e() value is null. Otherwise f() is called on
     * beepManager and the value is submitted as the QR flow.
     */
    private fun handleBarcodeResult(result: BarcodeResult?) {
        val otpCode = result?.text

        if (otpCode != null) {
            beepManager?.playBeepSoundAndVibrate()
            submitCode(otpCode, "qr_flow")
        }
    }

    /**
     * The input and QR buttons act as a toggle by swapping their selected and unselected
     * backgrounds. The QR button changes only the highlight.
     */
    private fun initListeners() {
        inputCodeButton.setOnClickListener {
            inputCodeButton.setBackgroundResource(R.drawable.button_selected)
            qrCodeButton.setBackgroundResource(R.drawable.button_unselected)

            // A new listener is registered each time the sheet opens. A typed code is submitted as
            // input_code_flow, and dismissing restores the QR highlight.
            inputCodeFragment?.let { sheet ->
                sheet.showSheet(object :
                    InputCodeBottomSheetFragment.onInputCodeListener {
                    override fun onCodeEntered(code: String) {
                        submitCode(code, "input_code_flow")
                    }

                    override fun onDismissed() {
                        qrCodeButton.setBackgroundResource(R.drawable.button_selected)
                        inputCodeButton.setBackgroundResource(R.drawable.button_unselected)
                        inputCodeFragment?.showPinKeyboard()
                        // ADJUST_NOTHING keeps the soft keyboard from resizing or panning this
                        // layout.
                        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    }

                }, supportFragmentManager, "input_code")
            }
            BeAppTracking.trackEvent("select", hashMapOf("screen_name" to "benow_homescreen", "component_id" to "input_code"))
        }

        qrCodeButton.setOnClickListener {
            inputCodeButton.setBackgroundResource(R.drawable.button_unselected)
            qrCodeButton.setBackgroundResource(R.drawable.button_selected)
        }

        closeIcon.setOnClickListener {
            BeAppTracking.trackEvent("select", hashMapOf("screen_name" to "benow_homescreen", "component_id" to "close_benow"))
            finish()
        }

        infoIcon.setOnClickListener {
            BeAppTracking.trackEvent("select", hashMapOf("screen_name" to "benow_homescreen", "component_id" to "intro_screen"))
            startActivity(Intent(this, BeNowIntroductionActivity::class.java))
        }

        // Tracks the tap, then requests the permission. The layout is hidden only after a grant.
        cameraPermissionButton.setOnClickListener {
            BeAppTracking.trackEvent("select", hashMapOf("screen_name" to "benow_homescreen", "component_id" to "allow_camera_accesss"))
            requestCameraPermission()
        }
    }

    /**
     * Order matters: binding must be set before any view getter, and the extras must be read
     * before anything can submit a code.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentBeNowV2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        applyTransparentStatusBar()

        // Missing extras leave rideRequest and region null and the coin amount at 0.0.
        intent?.let {
            rideRequest = it.getParcelableExtra("ride_request")
            region = it.getParcelableExtra("region_selected")
            beOneSpendCoin = it.getDoubleExtra("key_be_one_spend_coin", 0.0)
        }

        initInputCodeFragment()
        initListeners()

        observeViewModel()

        // Decoding is limited to QR and CODE_39 codes, so other formats produce no result.
        val formats = listOf(
            BarcodeFormat.QR_CODE,
            BarcodeFormat.CODE_39
        )
        barcodeScannerView.barcodeView.decoderFactory = DefaultDecoderFactory(formats)

        beepManager = BeepManager(this)
    }

    /**
     * The scanner view gets the key event first, and unhandled keys fall through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Calls pause() on the scanner view on every pause, paired with the resume() and decodeSingle calls made in
        // onResume.
        barcodeScannerView.pause()
    }

    /**
     * Only the first result is checked, since only the camera is requested. A grant hands the
     * callback to the scanner and hides the permission layout. A denial with no rationale left
     * opens the settings dialog. A denial that can still be explained leaves the permission layout
     * shown for another try.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                barcodeScannerView.decodeSingle(barcodeCallback)
                cameraPermissionLayout.root.visibility = View.GONE
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    android.Manifest.permission.CAMERA
                )
            ) {
                showCameraDeniedDialog()
            }
        }
    }

    /**
     * Also runs when returning from system settings, so a permission granted there takes effect
     * here. The screen view is tracked on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            cameraPermissionLayout.root.visibility = View.VISIBLE
            BeAppTracking.trackEvent("component_view", hashMapOf("screen_name" to "benow_homescreen", "component_id" to "request_camera_access"))
        } else {
            barcodeScannerView.resume()
            barcodeScannerView.decodeSingle(barcodeCallback)
            cameraPermissionLayout.root.visibility = View.GONE
        }
        BeAppTracking.trackScreenView("benow_homescreen")
    }
}
