/*
 * Runs a photo-capture screen on top of CameraFragment with image analysis turned off, supplying
 * its preview, overlay and content views from a view binding. The activity-scoped CKycViewModel
 * carries state across the flow: stepLiveData holds the flash mode, pendingStep the lens facing
 * restored on recreation, and stepData the saved file. A capture click locks the button and starts
 * a pulse. The photo, video or picked-image callbacks then save the file into the view model and
 * finish the activity with its URI as an OK result.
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
import androidx.core.view.isVisible

import java.io.File

import org.koin.androidx.viewmodel.ext.android.activityViewModel

import unnamed.navigateSafelyWithDirections

import xyz.be.core.util.queryFilePath
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.CameraUiNoteBinding
import xyz.be.delivery.ui.verify.ekyc.mlkit.FaceResult

class AddNoteCameraFragment: CameraFragment() {

    /**
     * Scoped to the activity so flash mode, lens facing and the saved file survive this fragment's
     * view being recreated.
     */
    val viewModel: CKycViewModel by activityViewModel()

    private lateinit var mBinding: CameraUiNoteBinding
    private val galleryRequestCode = 0x1

    /**
     * Applies a flash mode to the capture use case and shows the matching icon; any unrecognised
     * mode shows the off icon.
     */
    private fun onFlashModeChanged(mode: Int?) {
        imageCapture?.flashMode = mode!!
        mBinding.flashModeButton.setImageResource(
            when (mode) {
                ImageCapture.FLASH_MODE_ON -> R.drawable.ic_flash_mode_on
                ImageCapture.FLASH_MODE_OFF -> R.drawable.ic_flash_mode_off
                ImageCapture.FLASH_MODE_AUTO -> R.drawable.ic_flash_mode_auto
                else -> R.drawable.ic_flash_mode_off
            }
        )
    }

    override fun processImageProxy(imageProxy: ImageProxy) {
    }

    /**
     * Called once a photo is written; the file goes into the view model first because
     * finishWithFileResult reads it back from stepData.
     */
    override fun onPhotoSaved(savedUri: Uri) {
        viewModel.saveStepFile(savedUri.toFile())
        postFinishWithResult()
    }

    /**
     * Hops to the main thread to set the result; if the fragment is no longer attached,
     * requireActivity throws and the exception is swallowed, so nothing is returned.
     */
    private fun postFinishWithResult() {
        try {
            requireActivity().runOnUiThread {
                finishWithFileResult()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns the captured file to the calling activity and finishes it
     */
    private fun finishWithFileResult() {
        // If stepData holds no file, no result is set and the activity stays open.
        viewModel.getStepData()?.file?.let { file ->
            val activity = requireActivity()
            val result = Intent()
            result.data = Uri.fromFile(file)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }

    override fun onFaceListener(result: FaceResult, bitmap: Bitmap?) {
    }

    /**
     * Disabled and dimmed so a second tap cannot start another capture until onDisplayReady
     * restores the button.
     */
    private fun onCaptureClicked(controls: CameraUiNoteBinding, view: View) {
        view.isEnabled = false
        overlayView.isVisible = true
        controls.cameraCaptureButton.alpha = 0.4f
        startPulse()
        takePhoto()
    }

    private fun onSwitchCameraClicked(view: View) {
        switchCamera()
    }

    override fun isAnalysisEnabled(): Boolean {
        return false
    }

    override val overlayView: ImageView
        get() = mBinding.cameraCaptureLoadingButton

    override val contentView: View
        get() = mBinding.contentLayout

    override val previewView: PreviewView
        get() = mBinding.viewFinder

    override val preferredLensFacing: Int?
        get() = viewModel.getPendingStep()

    override fun onCamerasBound() {
        // Switching is only offered when both a back and a front camera exist; if camera info
        // cannot be read, the button stays disabled.
        contentView.findViewById<AppCompatImageView>(R.id.camera_switch_button)!!.let {
            try {
                it.isEnabled =
                    hasBackCamera && hasFrontCamera
            } catch (exception: CameraInfoUnavailableException) {
                it.isEnabled = false
            }
        }
    }

    override fun onDisplayReady() {
        overlayView.isVisible = false
        mBinding.cameraCaptureButton.alpha = 1f
        mBinding.cameraCaptureButton.isEnabled = true
        hideOverlay()
        mBinding.cameraCaptureButton.setOnClickListener {
            onCaptureClicked(
                mBinding,
                it
            )
        }
        mBinding.cameraSwitchButton.isEnabled = false
        mBinding.cameraSwitchButton.setOnClickListener { view -> onSwitchCameraClicked(view) }
        mBinding.flashModeButton.setSafeOnClickListener {
            toggleFlashMode()
        }
        mBinding.backButton.setSafeOnClickListener {
            requireActivity().finish()
        }
    }

    override fun onUseCasesBound() {
        resetFlashModeIfSupported()
    }

    override fun observeCameraSwitch() {
        super.observeCameraSwitch()
        // Update the flash mode whenever it changes
        viewModel.getStepLiveData().observe(viewLifecycleOwner) {
            onFlashModeChanged(it)
        }
    }

    /**
     * Sets a default flash mode if the camera has a flash unit
     */
    fun resetFlashModeIfSupported() {
        if (camera?.cameraInfo?.hasFlashUnit() == true) {
            // Keeps an existing mode and defaults to off only when none is set; assigning the
            // value triggers the observer, which applies it to the capture use case.
            viewModel.getStepLiveData().value = viewModel.getStepLiveData().value ?: ImageCapture.FLASH_MODE_OFF
        }
    }

    /**
     * Cycles the flash mode, only if the camera has a flash unit
     */
    fun toggleFlashMode() {
        if (camera?.cameraInfo?.hasFlashUnit() == true) {
            // Cycles OFF to AUTO to ON and back to OFF, so ON becomes OFF; any other value,
            // including null, is written back unchanged.
            val newMode = when (viewModel.getStepLiveData().value) {
                ImageCapture.FLASH_MODE_ON -> ImageCapture.FLASH_MODE_OFF
                ImageCapture.FLASH_MODE_OFF -> ImageCapture.FLASH_MODE_AUTO
                ImageCapture.FLASH_MODE_AUTO -> ImageCapture.FLASH_MODE_ON
                else -> viewModel.getStepLiveData().value
            }
            viewModel.getStepLiveData().value = newMode
        }
    }

    override fun onVideoSaved(outputUri: Uri) {
        // Resolves the output URI to a file path; if no path is found, nothing is saved and the
        // activity is not finished.
        outputUri.queryFilePath(requireContext())?.let { path ->
            viewModel.saveStepFile(File(path))
            postFinishWithResult()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for galleryRequestCode is handled, and the picked URI's path is
        // used directly as a file path.
        if (resultCode == Activity.RESULT_OK && requestCode == galleryRequestCode) {
            val selectedImage: Uri? = data?.data
            selectedImage?.let {
                if (selectedImage.path != null) {
                    var path = selectedImage.path
                    if (path != null) {
                        viewModel.saveStepFile(File(path))
                        postFinishWithResult()
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds listeners and button states after a configuration change; this order lets
        // onCamerasBound re-enable the switch button that onDisplayReady disables.
        onDisplayReady()
        onCamerasBound()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = CameraUiNoteBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        // Stores the current lens facing before teardown so getPreferredLensFacing can return it
        // when the view is created again.
        viewModel.setPendingStep(selectedLensFacing)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Make sure that all permissions are still present.
        if (!PermissionsFragment.hasAllPermissions(requireContext())) {
            viewModel.setFaceTrackingActive(true)
            val directions = AddNoteCameraFragmentDirections.actionCameraToPermissions()
            navigateSafelyWithDirections(directions)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
