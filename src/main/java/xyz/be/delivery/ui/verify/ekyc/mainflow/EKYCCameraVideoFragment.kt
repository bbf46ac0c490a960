/*
 * Runs a timed face-video capture step of an eKYC flow and routes the result to a gallery screen.
 * When the activity-scoped view model emits Ready on recordVideoStatusShared, startRecordVideo
 * begins recording and a countdown that stops it. onVideoSaved then either builds a face detector
 * and asks the view model to check the video, or reports a result directly. Frames come back on
 * frameStatusFlow, go through visionProcessor, and reach the view model via onFaceListener. A face
 * status then triggers scheduleFinish, which opens the gallery. Step, flash mode and pending lens
 * live in the shared view model, so they outlast this fragment's views. onDisplayReady must run
 * before any recording, because it creates the countdown timer.
 * Turns a face-check error into the message string shown to the user.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.mlkit.common.MlKitException
import java.io.File
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import unnamed.navigateSafelyWithDirections
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.util.intOrZero
import xyz.be.core.util.queryFilePath
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.CameraVideoUiContainerBinding
import xyz.be.delivery.ui.placing.setImageResourceOrHide
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.FaceStatus
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.HeadAlign
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.ProcessImageByVideoFrame
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.RecordVideoStatus
import xyz.be.delivery.ui.verify.ekyc.mlkit.FaceDetectorProcessor
import xyz.be.delivery.ui.verify.ekyc.mlkit.FaceResult
import xyz.be.delivery.ui.verify.ekyc.mlkit.GraphicOverlay
import xyz.be.delivery.ui.verify.ekyc.mlkit.PreferenceUtils
import xyz.be.delivery.ui.verify.ekyc.mlkit.VisionImageProcessor
import xyz.be.delivery.util.runDelayed

fun FaceStatus.Error.getFaceStatusText(context: Context): String {
    return when {
        faceCount == 0 -> {
            context.getString(R.string.text_face_none)
        }

        faceCount >= 2 -> {
            context.getString(R.string.text_face_multiple)
        }

        smile -> {
            context.getString(R.string.text_face_smile)
        }

        closeEye -> {
            context.getString(R.string.text_face_close_eye)
        }

        // Checks run in order and the first match wins. For example, one face, no smile, open
        // eyes, both eye flags true, X aligned and Y not gives the align-y text. All axes ZERO
        // gives an empty string, and failing the eye flags gives the fake-face text.
        eyeLessThan09 && eye09 -> {
            if (alignXValid != HeadAlign.ZERO) {
                context.getString(R.string.text_face_align_x)
            } else if (alignYValid != HeadAlign.ZERO) {
                context.getString(R.string.text_face_align_y)
            } else if (alignZValid != HeadAlign.ZERO) {
                context.getString(R.string.text_face_align_z)
            } else {
                ""
            }
        }

        else -> {
            context.getString(R.string.text_face_fake)
        }
    }
}

/**
 * Wires the inherited camera plumbing to a layout with a step header, a progress countdown, flash
 * and switch buttons, and a loading overlay.
 */
class EKYCCameraVideoFragment: CameraFragment() {
    /**
     * Shown as a loading overlay while a saved video is processed or face tracking is active, and
     * hidden once recording starts or when a saved video cannot be resolved to a path.
     */
    override val overlayView: ImageView
        get() = binding.cameraCaptureLoadingButton

    override val contentView: View
        get() = binding.contentLayout

    override val previewView: PreviewView get() = binding.viewFinder

    private lateinit var binding: CameraVideoUiContainerBinding
    /**
     * Created by initCountDownTimer and dropped in onDestroyView; while null, start and cancel
     * calls through it do nothing.
     */
    var countDownTimer: CountDownTimer? = null
        private set

    private val graphicOverlay: GraphicOverlay
        get() = binding.graphicOverlay

    /**
     * Replaced on every video check by createVisionProcessor; while null, frames from
     * frameStatusFlow are ignored.
     */
    var visionProcessor: VisionImageProcessor? = null
        private set

    /**
     * Progress is reset to 0 on every call, so the bar always starts empty whether it is being
     * shown or hidden.
     */
    private fun setProgressVisible(binding: CameraVideoUiContainerBinding, visible: Boolean) {
        binding.progressBar.isVisible = visible
        binding.progressBar.progress = 0
        binding.progressText.isVisible = visible
    }

    /**
     * Reads the lens that onDestroyView stored, so a recreated view reopens the same camera.
     */
    override val preferredLensFacing: Int? get() = viewModel.getPendingStep()

    /**
     * Recording controls and camera controls are mutually exclusive: showing the countdown hides
     * the switch and flash buttons.
     */
    private fun updateControls(visible: Boolean) {
        setProgressVisible(binding, visible)
        binding.cameraSwitchButton.isVisible = !visible
        binding.flashModeButton.isVisible = !visible
    }

    /**
     * The bar max equals the duration in milliseconds, so onTick can write elapsed milliseconds
     * straight into progress. The countdown starts 500 ms after toggleRecording. Because it runs
     * in lifecycleScope, it is cancelled if the fragment is destroyed during that delay.
     */
    private fun startRecordVideo() = lifecycleScope.launch {
        toggleRecording()
        updateControls(true)

        binding.progressBar.max = recordingDurationMs.toInt()
        delay(500)
        countDownTimer?.start()
        hideOverlay()
        overlayView.visibility = View.GONE
    }

    val viewModel: CKycViewModel by activityViewModel()

    /**
     * A null previousStep counts as 0. Any value other than 0 or 1 gets the portrait title, and
     * both connector lines turn white once previousStep is at least 1.
     */
    private fun bindKycSteps() {
        val previousStep = viewModel.previousStep().intOrZero()
        binding.img1.setImageResourceOrHide(viewModel.getStepIconRes(1))
        binding.img2.setImageResourceOrHide(viewModel.getStepIconRes(2))
        binding.img3.setImageResourceOrHide(viewModel.getStepIconRes(3))

        binding.vLine1.setBackgroundResource(
            if (previousStep >= 1) R.color.white else R.color.pad_sub_text_color
        )
        binding.vLine.setBackgroundResource(
            if (previousStep >= 1) R.color.white else R.color.pad_sub_text_color
        )

        binding.tvTitle.text = when (previousStep) {
            0 -> getString(R.string.txt_pad_face_kyc)
            1 -> getString(R.string.txt_pad_back_kyc)
            else -> getString(R.string.txt_pad_portrait_kyc)
        }
    }

    /**
     * Cancelling the timer prevents onFinish from calling stopRecording later.
     */
    private fun resetCapture() {
        countDownTimer?.cancel()
        updateControls(false)
    }

    /**
     * Bound to the main looper, so the finish steps posted by scheduleFinish touch views on the UI
     * thread.
     */
    private val recordResultHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * With 5000 ms and 100 ms ticks, one tick might report 3420 ms left. That shows ceil(3.42) = 4
     * and sets progress to 1580 of 5000. When the timer ends, stopRecording is called, which leads
     * to onVideoSaved.
     */
    private fun initCountDownTimer() {
        if (countDownTimer != null) return
        countDownTimer = object : CountDownTimer(
            recordingDurationMs, tickIntervalMs
        ) {
            override fun onFinish() = stopRecording()

            override fun onTick(millisUntilFinished: Long) {
                val messageRemaining = ceil(millisUntilFinished / 1000.0).toInt()
                binding.progressBar.progress =
                    (recordingDurationMs - millisUntilFinished).toInt()
                binding.progressText.text = messageRemaining.toString()
            }
        }
    }

    /**
     * Earlier pending callbacks are removed first, so a burst of face statuses yields one finish:
     * the latest post wins and runs after count milliseconds. It unlocks face tracking, stops
     * frame processing, and opens the gallery.
     */
    private fun scheduleFinish(count: Long = 100L) {
        recordResultHandler.removeCallbacksAndMessages(null)
        recordResultHandler.postDelayed({
            updateControls(false)
            hideOverlay()
            openGalleryOnUiThread()
            viewModel.makeLockFaceRequest(false)
            viewModel.stopTrackingFace()
            setFrameProcessingEnabled(false)
        }, count)
    }

    /**
     * backLensState is set at once, and 500 ms later capture is reset and switchBusy is set. The
     * backControlsState observer navigates only when show is true and busy is false.
     */
    fun handleBackPress() {
        backLensState.value = true
        runDelayed(500) {
            resetCapture()
            switchBusy.value = true
        }
    }

    /**
     * Passed as the callback to FaceDetectorProcessor, so every detection result and its bitmap go
     * to the view model.
     */
    override fun onFaceListener(result: FaceResult, bitmap: Bitmap?) {
        viewModel.updateFaceResult(result, bitmap)
    }

    override fun onPhotoSaved(savedUri: Uri) {
        viewModel.saveStepFile(savedUri.toFile())
        openGalleryOnUiThread()
    }

    /**
     * stepLiveData holds the flash mode here and cycles AUTO to ON to OFF to AUTO. Any other
     * value, including null, is written back unchanged, and nothing happens without a flash unit.
     * The observer in observeCameraSwitch applies the change.
     */
    fun toggleFlashMode() {
        if (camera?.cameraInfo?.hasFlashUnit() == true) {
            viewModel.getStepLiveData().value = when (viewModel.getStepLiveData().value) {
                ImageCapture.FLASH_MODE_AUTO -> ImageCapture.FLASH_MODE_ON
                ImageCapture.FLASH_MODE_ON -> ImageCapture.FLASH_MODE_OFF
                ImageCapture.FLASH_MODE_OFF -> ImageCapture.FLASH_MODE_AUTO
                else -> viewModel.getStepLiveData().value
            }
        }
    }

    /**
     * Step 2 maps to the card-back event and step 3 to the selfie event; every other step,
     * including 1, maps to the card-front event.
     */
    fun trackCloseEvent() {
        val event = when (viewModel.getStep()) {
            2 -> IDeliveryTracking.EventName.delivery_ekyc_camera_card_back_close
            3 -> IDeliveryTracking.EventName.delivery_ekyc_camera_selfie_close
            else -> IDeliveryTracking.EventName.delivery_ekyc_camera_card_front_close
        }

        deliveryTracking.trackEvent(
            event,
        )
    }

    /**
     * The name is a getter, so it reflects isFaceDetectionEnabled each time tracking reads it, not
     * when the fragment was created.
     */
    val trackingView: TrackingView = object : TrackingView {
        override val name: String
            get() = if (viewModel.isFaceDetectionEnabled())
                IDeliveryTracking.ScreenName.shopping_confirm_booking.value
            else IDeliveryTracking.ScreenName.pad_confirm_booking.value
    }

    fun trackIconEvent() {
        val event = when (viewModel.getStep()) {
            2 -> IDeliveryTracking.EventName.delivery_ekyc_camera_icon_card_back
            3 -> IDeliveryTracking.EventName.delivery_ekyc_camera_icon_selfie
            else -> IDeliveryTracking.EventName.delivery_ekyc_camera_icon_card_front
        }

        deliveryTracking.trackEvent(
            event,
        )
    }


    /**
     * Koin injects lazily, so trackingView is already initialized when it is passed as the
     * parameter on first use.
     */
    val deliveryTracking: IDeliveryTracking by inject {
        parametersOf(trackingView)
    }
    /**
     * Runs on the main dispatcher. If the Uri cannot be resolved to a path, it hides the loading
     * overlay, resets the controls, releases the face lock and stops face tracking, so the capture
     * button works again, and returns before anything is saved. The detector is created before
     * checkVideoValid, so it is in place when frames are collected. Without detect types, the
     * result is reported as 0. In both cases the video file becomes the step file.
     */
    override fun onVideoSaved(outputUri: Uri) {
        lifecycleScope.launch(Dispatchers.Main) {
            setProgressVisible(binding, false)
            startPulse()
            overlayView.visibility = View.VISIBLE
            val videoPath = outputUri.queryFilePath(requireContext()) ?: run {
                updateControls(false)
                hideOverlay()
                viewModel.makeLockFaceRequest(false)
                viewModel.stopTrackingFace()
                setFrameProcessingEnabled(false)
                return@launch
            }

            if (viewModel.getDetectTypes().value.isNotEmpty()) {
                createVisionProcessor()
                viewModel.checkVideoValid(videoPath)
            } else {
                viewModel.triggerResult(0)
            }

            val file = File(videoPath)
            viewModel.saveStepFile(file)
        }
    }

    /**
     * isBound acts as a one-shot flag, so overlay geometry is set once after each binding. At 90
     * or 270 degrees, width and height swap: a 640x480 frame becomes 480x640. Front-lens frames
     * are marked as flipped.
     */
    override fun processImageProxy(imageProxy: ImageProxy) {
        if (isBound) {
            val lensFacing = resolveLensFacing(selectedCameraIndex)
            val isImageFlipped = lensFacing == CameraSelector.LENS_FACING_FRONT
            val rotationDegrees = imageProxy.imageInfo.rotationDegrees
            if (rotationDegrees == 0 || rotationDegrees == 180) {
                graphicOverlay.setImageSourceInfo(
                    imageProxy.width,
                    imageProxy.height,
                    isImageFlipped
                )
            } else {
                graphicOverlay.setImageSourceInfo(
                    imageProxy.height,
                    imageProxy.width,
                    isImageFlipped
                )
            }
            isBound = false
        }

        try {
            imageProcessor!!.processImageProxy(imageProxy, graphicOverlay)
        } catch (e: MlKitException) {
        }
    }


    /**
     * Looks up the switch button inside contentView rather than through binding.
     */
    override fun onCamerasBound() {
        val cameraSwitchButton = contentView.findViewById<AppCompatImageView>(
            R.id.camera_switch_button
        )!!
        // Switching is only possible when both a back and a front camera are available
        try {
            cameraSwitchButton.isEnabled = hasBackCamera && hasFrontCamera
        } catch (exception: CameraInfoUnavailableException) {
            cameraSwitchButton.isEnabled = false
        }
    }

    override fun onUseCasesBound() {
        updateFlashButton()
    }

    /**
     * This can run again on configuration change. Each run reassigns the listeners and creates the
     * countdown timer if none exists. A capture tap turns on frame processing and rebinds only when detect
     * types exist, but it always starts face tracking and logs the icon event.
     */
    override fun onDisplayReady() {
        binding.cameraCaptureButton.setSafeOnClickListener {
            if (viewModel.getDetectTypes().value.isNotEmpty()) {
                setFrameProcessingEnabled(true)
                bindCameraUseCases()
            }

            viewModel.startTrackingFace()
            trackIconEvent()
        }

        // Stays disabled until onCamerasBound has checked for both lenses.
        binding.cameraSwitchButton.isEnabled = false
        binding.cameraSwitchButton.setSafeOnClickListener {
            resetCapture()
            switchBusy.value = true
        }
        binding.flashModeButton.setSafeOnClickListener { toggleFlashMode() }

        bindKycSteps()

        binding.backButton.setSafeOnClickListener {
            requireActivity().onBackPressed()
            trackCloseEvent()
        }
        // The timer must exist before a Ready status arrives, or startRecordVideo would have
        // nothing to start.
        updateControls(false)
        initCountDownTimer()
    }

    /**
     * With a flash unit, a missing mode defaults to OFF. Writing the value back also re-fires the
     * observer, which syncs the capture flash mode, the torch and the icon. The button is visible
     * only for the back lens.
     */
    fun updateFlashButton() {
        if (camera?.cameraInfo?.hasFlashUnit() == true) {
            val selection = viewModel.getStepLiveData().value ?: ImageCapture.FLASH_MODE_OFF
            viewModel.getStepLiveData().value = selection
        }
        binding.flashModeButton.isVisible =
            selectedLensFacing == CameraSelector.LENS_FACING_BACK
    }

    override fun observeCameraSwitch() {
        super.observeCameraSwitch()
        // The torch is on for both AUTO and ON. An unknown value skips the icon update, but only
        // after flashMode and the torch have already been applied.
        viewModel.getStepLiveData().observe(viewLifecycleOwner) {
            imageCapture?.flashMode = it!!
            camera?.cameraControl?.enableTorch(it != ImageCapture.FLASH_MODE_OFF)
            binding.flashModeButton.setImageResource(
                when (it) {
                    ImageCapture.FLASH_MODE_AUTO -> R.drawable.ic_flash_mode_auto
                    ImageCapture.FLASH_MODE_ON -> R.drawable.ic_flash_mode_on
                    ImageCapture.FLASH_MODE_OFF -> R.drawable.ic_flash_mode_off
                    else -> return@observe
                }
            )
        }

        // Reached after handleBackPress: once show is true and busy is false, the view model is
        // reset and the user returns to the intro screen.
        backControlsState.observe(viewLifecycleOwner) { (show, busy) ->
            if (show && !busy) {
                viewModel.reset()
                navigateSafelyWithDirections(
                    EKYCCameraVideoFragmentDirections.actionCameraVideoToIntro()
                )
            }
        }
    }

    private val pickRequestCode = 1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 1 is used, and the Uri path is taken directly
        // as a file path.
        if (resultCode == Activity.RESULT_OK && requestCode == pickRequestCode) {

            val uri = data?.data
            if (uri?.path != null) {
                viewModel.saveStepFile(File(uri.path!!))
                openGalleryOnUiThread()
            }
        }
    }

    override fun isAnalysisEnabled(): Boolean = true
    val recordingDurationMs = 5000L
    private val tickIntervalMs = 100L

    /**
     * Re-running setup rebinds listeners and header text and recomputes whether the switch button
     * is enabled.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onDisplayReady()
        onCamerasBound()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated only once and its root is reused when the view is recreated.
        if (!this::binding.isInitialized) {
            binding = CameraVideoUiContainerBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun bindCameraUseCases(lockCameraMode: Boolean) {
        // Lock mode is kept only when requested and detect types exist; otherwise the use cases
        // bind unlocked.
        super.bindCameraUseCases(lockCameraMode && viewModel.getDetectTypes().value.isNotEmpty())
    }

    override fun onDestroy() {
        super.onDestroy()
        visionProcessor?.stop()
        // Drops any pending scheduleFinish, so it never navigates after destruction.
        recordResultHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        cameraProvider?.unbindAll()
        // Stores the current lens so preferredLensFacing can restore it when the view is
        // recreated.
        viewModel.setPendingStep(selectedLensFacing)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen releases the face lock, stops tracking, and stops the detector, so no
        // frames are processed in the background.
        viewModel.makeLockFaceRequest(false)
        viewModel.stopTrackingFace()
        visionProcessor?.stop()
    }

    override fun onResume() {
        super.onResume()
        // Permissions are checked on every resume; if any were revoked, the flow returns to the
        // intro screen.
        if (!PermissionsFragment.hasAllPermissions(requireContext())) {
            navigateSafelyWithDirections(
                EKYCCameraVideoFragmentDirections.actionCameraVideoToIntro()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The four collectors run only while the view is STARTED and are relaunched on every
        // start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.getRecordingStatus()
                        .collect { videoStatus ->
                            when (videoStatus) {
                                is RecordVideoStatus.Error -> {
                                    // The error text comes from the face status, the step header
                                    // is rebound, and the description turns red.
                                    val text = videoStatus.data.getFaceStatusText(requireContext())
                                    binding.tvDescription.text = text
                                    bindKycSteps()
                                    binding.tvDescription.setTextColor(
                                        ContextCompat.getColor(requireContext(), R.color.be_sty_color_extended_red400)
                                    )
                                }
                                RecordVideoStatus.Pending -> {
                                    binding.tvDescription.text = getString(
                                        R.string.record_video_ekyc_des,
                                        viewModel.getRetryLimit().toString()
                                    )
                                    binding.tvDescription.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.pad_disabled_lay
                                        )
                                    )
                                }
                                RecordVideoStatus.Ready -> {
                                    // The face is locked first. With detect types, the use cases
                                    // are rebound unlocked before recording starts.
                                    viewModel.makeLockFaceRequest()
                                    if (viewModel.getDetectTypes().value.isNotEmpty()) {
                                        bindCameraUseCases(false)
                                    }
                                    startRecordVideo()
                                    binding.tvDescription.text = getString(
                                        R.string.record_video_ekyc_des,
                                        viewModel.getRetryLimit().toString()
                                    )
                                    binding.tvDescription.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.pad_disabled_lay
                                        )
                                    )
                                }
                                else -> {}
                            }
                        }
                }

                launch {
                    viewModel.getTrackingActiveFlow().collect {
                        // While tracking is active, the capture button is dimmed and disabled, and
                        // the overlay is shown; this collector never hides it.
                        binding.cameraCaptureButton.alpha = if (it) 0.5f else 1f
                        binding.cameraCaptureButton.isEnabled = !it
                        if (it) {
                            overlayView.visibility = View.VISIBLE
                        }
                    }
                }

                launch {
                    viewModel.getFaceStatusShared().collect {
                        when (it) {
                            is FaceStatus.Error -> {
                                // Errors and successes both finish through scheduleFinish with the
                                // same 100 ms delay.
                                scheduleFinish(100L)
                            }
                            FaceStatus.Success -> {
                                scheduleFinish()
                            }
                            else -> {}
                        }
                    }
                }

                launch {
                    viewModel.frameStatusFlow.collect { frameStatus ->
                        if (frameStatus is ProcessImageByVideoFrame.Ready) {
                            val bmp = frameStatus.bitmap
                            visionProcessor?.let {
                                graphicOverlay.clear()
                                // Video frames are not mirrored and use the bitmap's own size,
                                // unlike the live frames in processImageProxy.
                                graphicOverlay.setImageSourceInfo(
                                    bmp.width,
                                    bmp.height,
                                    false
                                )
                                it.processBitmap(bmp, graphicOverlay)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The previous detector is stopped before being replaced. If creation fails, a toast shows the
     * reason and visionProcessor is left null.
     */
    fun createVisionProcessor() {
        visionProcessor?.stop()
        try {
            val faceDetectorOptions = PreferenceUtils.createFaceDetectorOptions()
            visionProcessor = FaceDetectorProcessor(
                requireContext(),
                faceDetectorOptions,
                ::onFaceListener
            )
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                "Can not create image processor: " + e.localizedMessage,
                Toast.LENGTH_LONG,
            ).show()
            visionProcessor = null
        }
    }

    private fun openGalleryOnUiThread() {
        // requireActivity throws when the fragment is detached, and that is caught here.
        // Navigation happens only when the step data has a file.
        try {
            requireActivity().runOnUiThread {
                val filePath = viewModel.getStepData()?.file?.absolutePath ?: return@runOnUiThread
                val direction = EKYCCameraVideoFragmentDirections.actionCameraVideoToGallery(filePath)
                navigateSafelyWithDirections(direction)
            }
        } catch (ex: Exception) {}

    }
}
