/*
 * Runs one photo step of an eKYC capture flow on top of CameraFragment. Once the display is ready
 * it wires up the capture, switch, flash and back buttons. A saved photo, or an image returned
 * from the gallery, is stored as the current step's file in the activity-scoped CKycViewModel, and
 * the fragment then navigates to the gallery preview. The flash mode lives in the view model's
 * getStepLiveData: toggleFlashMode and initFlashMode only write that value, and the observer set
 * in observeCameraSwitch applies it to imageCapture and to the button icon. The chosen lens is
 * written to the view model in onDestroyView and read back through getPreferredLensFacing.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.core.net.toFile
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import unnamed.navigateSafelyWithDirections
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.util.intOrZero
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.CameraUiContainerBinding
import xyz.be.delivery.ui.placing.setImageResourceOrHide
import xyz.be.delivery.ui.verify.ekyc.mlkit.FaceResult
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import java.io.File

class EKYCCameraFragment : CameraFragment() {
    /**
     * Request code that onActivityResult matches before treating a result as a picked gallery
     * image.
     */
    private val REQUEST_CODE_GALLERY = 1
    /**
     * Scoped to the host activity, so step data, flash mode and the saved lens outlive this
     * fragment's view.
     */
    val viewModel: CKycViewModel by activityViewModel()

    /**
     * Inflated in onCreateView; every view accessor below reads it, so none of them may run before
     * then, or lateinit throws.
     */
    private lateinit var mBinding: CameraUiContainerBinding
    /**
     * The name getter runs on every read, so the screen name follows the view model's
     * face-detection setting at that moment, not at creation.
     */
    val trackingView = object : TrackingView {
        override val name: String
            get() {
                return if (viewModel.isFaceDetectionEnabled()) {
                    IDeliveryTracking.ScreenName.shopping_confirm_booking.value
                } else {
                    IDeliveryTracking.ScreenName.pad_confirm_booking.value
                }
            }

    }
    /**
     * Resolved lazily on first use, with trackingView passed as the injection parameter.
     */
    val eventTracking: IDeliveryTracking by inject {
        parametersOf(trackingView)
    }

    /**
     * Applies a mode from the observed live data to the capture use case and swaps the button icon
     * to match; a value outside the three modes still reaches imageCapture but leaves the icon
     * unchanged.
     */
    private fun onFlashModeChanged(mode: Int?) {
        imageCapture?.flashMode = mode!!
        when (mode) {
            ImageCapture.FLASH_MODE_OFF -> {
                mBinding.flashModeButton.setImageResource(R.drawable.ic_flash_mode_off)
            }
            ImageCapture.FLASH_MODE_ON -> {
                mBinding.flashModeButton.setImageResource(R.drawable.ic_flash_mode_on)
            }
            ImageCapture.FLASH_MODE_AUTO -> {
                mBinding.flashModeButton.setImageResource(R.drawable.ic_flash_mode_auto)
            }
        }
    }

    /**
     * The primary action abandons the flow by resetting the view model and returning to the intro;
     * the secondary action only closes the dialog. dismissAllowingStateLoss avoids the exception
     * plain dismiss throws once state is saved.
     */
    private fun showStopDialog() {
        BeDialog.create()
            .setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = DialogType.TITLE_2_ACTION,
                    contentType = DialogContentType.SUB_TITLE,
                    title = getString(R.string.stop_verify_ekyc_title),
                    subtitle = getString(R.string.stop_verify_ekyc_msg),
                    primaryButtonLabel = getString(R.string.txt_pad_stop),
                    secondaryButtonLabel = getString(R.string.pad_action_cancel)
                )
            )
            .setOnPrimaryButtonClick {
                it.dismissAllowingStateLoss()
                viewModel.reset()
                val action = EKYCCameraFragmentDirections.actionCameraToIntro()
                navigateSafelyWithDirections(action)
            }
            .setOnSecondaryButtonClick { it.dismissAllowingStateLoss() }
            .show(childFragmentManager, "BeDialog")
    }

    override fun onFaceListener(result: FaceResult, bitmap: Bitmap?) {
    }

    /**
     * The file is stored before the preview opens because openPreview reads it back from the view
     * model; toFile accepts only a file-scheme Uri.
     */
    override fun onPhotoSaved(savedUri: Uri) {
        viewModel.saveStepFile(savedUri.toFile())
        openPreviewOnUiThread()
    }

    /**
     * Navigation is posted to the UI thread. requireActivity throws once the fragment is detached;
     * the catch absorbs that, so a photo saved after leaving opens no preview.
     */
    private fun openPreviewOnUiThread() {
        try {
            requireActivity().runOnUiThread {
                openPreview()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Navigates to the gallery screen with the stored file's absolute path; with no step data or
     * no file, nothing happens.
     */
    private fun openPreview() {
        val file = viewModel.getStepData()?.file
        file?.let {
            val action = EKYCCameraFragmentDirections.actionCameraToGallery(file.absolutePath)
            navigateSafelyWithDirections(action)
        }
    }

    override fun onVideoSaved(outputUri: Uri) {

    }

    override fun processImageProxy(imageProxy: ImageProxy) {

    }

    /**
     * Bound to the camera switch button; it only flips between cameras.
     */
    private fun onCloseClicked(it: View) {
        switchCamera()
    }

    /**
     * Enables switching only when both a front and a back camera exist; if camera info cannot be
     * read, the button stays disabled.
     */
    override fun onCamerasBound() {
        val switchCamerasButton = contentView.findViewById<AppCompatImageView>(R.id.camera_switch_button)!!
        try {
            switchCamerasButton.isEnabled = hasBackCamera && hasFrontCamera
        } catch (exception: CameraInfoUnavailableException) {
            switchCamerasButton.isEnabled = false
        }
    }

    /**
     * Also re-run on configuration change, so it resets the capture button to enabled at full
     * opacity and disables the switch button until onCamerasBound decides again.
     */
    override fun onDisplayReady() {
        hideOverlay()
        overlayView.visibility = View.GONE
        mBinding.cameraCaptureButton.alpha = 1f
        mBinding.cameraCaptureButton.isEnabled = true
        mBinding.cameraCaptureButton.setSafeOnClickListener {
            // Disabling the button and dimming it to 0.4 alpha block a second capture while one is
            // in flight; within this class only onDisplayReady enables it again.
            it.isEnabled = false
            mBinding.cameraCaptureButton.alpha = 0.4f
            startPulse()
            overlayView.visibility = View.VISIBLE
            takePhoto()
            trackIconEvent()
        }
        mBinding.cameraSwitchButton.isEnabled = false
        mBinding.cameraSwitchButton.setOnClickListener { onCloseClicked(it) }
        mBinding.flashModeButton.setSafeOnClickListener { toggleFlashMode() }
        updateStepIndicators()
        mBinding.backButton.setSafeOnClickListener {
            showStopDialog()
            trackCloseEvent()
        }
    }

    private fun updateStepIndicators() {
        // A null previous step counts as 0. Example: 1 paints both connector lines white and uses
        // the card-back title; 0 keeps the lines grey with the face title; 2 or more uses the
        // portrait title.
        val previousStep = viewModel.previousStep().intOrZero()
        mBinding.img1.setImageResourceOrHide(viewModel.getStepIconRes(1))
        mBinding.img2.setImageResourceOrHide(viewModel.getStepIconRes(2))
        mBinding.img3.setImageResourceOrHide(viewModel.getStepIconRes(3))
        mBinding.vLine1.setBackgroundResource(if (previousStep >= 1) R.color.white else R.color.pad_sub_text_color)
        mBinding.vLine.setBackgroundResource(if (previousStep >= 1) R.color.white else R.color.pad_sub_text_color)
        mBinding.tvTitle.text = when (previousStep) {
            0 -> {
                getString(R.string.txt_pad_face_kyc)
            }
            1 -> {
                getString(R.string.txt_pad_back_kyc)
            }
            else -> {
                getString(R.string.txt_pad_portrait_kyc)
            }
        }
        mBinding.tvDescription.text = getString(R.string.take_photo_ekyc_des)
    }

    override fun isAnalysisEnabled(): Boolean {
        return false
    }

    /**
     * Flash is set up only after use cases are bound, because onFlashModeChanged writes to
     * imageCapture.
     */
    override fun onUseCasesBound() {
        initFlashMode()
    }

    override fun observeCameraSwitch() {
        super.observeCameraSwitch()
        // Tied to the view lifecycle, so the observer stops with the view and is added again for
        // the next one.
        viewModel.getStepLiveData().observe(viewLifecycleOwner) {
            onFlashModeChanged(it)
        }
    }

    fun initFlashMode() {
        if (camera?.cameraInfo?.hasFlashUnit() == true) {
            // Keeps any mode already chosen and otherwise starts at OFF. setValue notifies the
            // observer even when the value is unchanged, so each rebind re-applies the current
            // mode.
            viewModel.getStepLiveData().value = viewModel.getStepLiveData().value ?: ImageCapture.FLASH_MODE_OFF
        }
    }

    // Returns the lens that onDestroyView saved, so a recreated view opens on the same camera.
    override val preferredLensFacing: Int?
        get() = viewModel.getPendingStep()

    fun toggleFlashMode() {
        if (camera?.cameraInfo?.hasFlashUnit() == true) {
            // Cycles auto -> on -> off -> auto
            viewModel.getStepLiveData().value = when (viewModel.getStepLiveData().value) {
                ImageCapture.FLASH_MODE_AUTO -> ImageCapture.FLASH_MODE_ON
                ImageCapture.FLASH_MODE_ON -> ImageCapture.FLASH_MODE_OFF
                ImageCapture.FLASH_MODE_OFF -> ImageCapture.FLASH_MODE_AUTO
                else -> {
                    // Any other value, including null, is written back unchanged. Example: OFF
                    // becomes AUTO, and the observer then applies it.
                    viewModel.getStepLiveData().value
                }
            }
        }
    }

    /**
     * Steps 1, 2 and 3 map to the card-front, card-back and selfie close events; any other step is
     * reported as card front.
     */
    fun trackCloseEvent() {
        when (viewModel.getStep()) {
            1 -> {
                eventTracking.trackEvent(IDeliveryTracking.EventName.delivery_ekyc_camera_card_front_close)
            }
            2 -> {
                eventTracking.trackEvent(IDeliveryTracking.EventName.delivery_ekyc_camera_card_back_close)
            }
            3 -> {
                eventTracking.trackEvent(IDeliveryTracking.EventName.delivery_ekyc_camera_selfie_close)
            }
            else -> {
                eventTracking.trackEvent(IDeliveryTracking.EventName.delivery_ekyc_camera_card_front_close)
            }
        }
    }

    /**
     * Uses the same step mapping as trackCloseEvent, for the capture-icon events.
     */
    fun trackIconEvent() {
        when (viewModel.getStep()) {
            1 -> {
                eventTracking.trackEvent(IDeliveryTracking.EventName.delivery_ekyc_camera_icon_card_front)
            }
            2 -> {
                eventTracking.trackEvent(IDeliveryTracking.EventName.delivery_ekyc_camera_icon_card_back)
            }
            3 -> {
                eventTracking.trackEvent(IDeliveryTracking.EventName.delivery_ekyc_camera_icon_selfie)
            }
            else -> {
                eventTracking.trackEvent(IDeliveryTracking.EventName.delivery_ekyc_camera_icon_card_front)
            }
        }
    }

    /**
     * This accessor and the two below hand the base class views taken from mBinding.
     */
    override val previewView: PreviewView
        get() = mBinding.viewFinder

    override val overlayView: ImageView
        get() = mBinding.cameraCaptureLoadingButton

    override val contentView: View
        get() = mBinding.contentLayout

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_GALLERY) {
                data?.data?.let { uri ->
                    val launchUri: Uri? = uri
                    // Only a successful REQUEST_CODE_GALLERY result whose Uri has a non-null path
                    // is used; its content is copied to a cache file and handled like a captured photo.
                    if (uri.path != null) {
                        launchUri
                    } else {
                        null
                    }?.let { mUri ->
                        val file = File(requireContext().cacheDir, "gallery_${System.currentTimeMillis()}.jpg")
                        requireContext().contentResolver.openInputStream(mUri)?.use { input ->
                            file.outputStream().use { output -> input.copyTo(output) }
                        }
                        viewModel.saveStepFile(file)
                        openPreviewOnUiThread()
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Order matters: onDisplayReady disables the switch button and onCamerasBound then
        // re-enables it when both cameras exist. If the calls were reversed, the button would stay
        // disabled.
        onDisplayReady()
        onCamerasBound()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Viewbinding
        mBinding = CameraUiContainerBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        // Saves the current lens before teardown so getPreferredLensFacing can restore it on the
        // next view.
        viewModel.setPendingStep(selectedLensFacing)
        super.onDestroyView()

    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so permissions revoked while the app was in the background send
        // the user back to the intro.
        if (!PermissionsFragment.hasAllPermissions(requireContext())) {
            val directions = EKYCCameraFragmentDirections.actionCameraToIntro()
            navigateSafelyWithDirections(directions)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


}
