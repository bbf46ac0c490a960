/*
 * Shows the captured eKYC photo or video preview for the current step and lets the user retake it,
 * accept it or stop verification. Step state lives in the activity-scoped CKycViewModel, so
 * calling nextStep here is seen by the camera, video and verify screens this screen navigates to.
 * While the view is at least STARTED, onViewCreated collects faceStatusState and redraws the
 * description, the select button state and the preview image. updateUi sets the step icons, title
 * and button labels once per view. Each click also sends an analytics event through the injected
 * tracking, whose screen name depends on whether face detection is enabled.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentGalleryBinding
import xyz.be.delivery.ui.placing.setImageResourceOrHide
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.FaceStatus
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import java.io.File

class GalleryFragment : Fragment() {
    /**
     * Navigation arguments, whose filePath names the captured file loaded into the preview.
     */
    private val args: GalleryFragmentArgs by navArgs()
    /**
     * Shared across the activity's eKYC screens, so step progress and face status carry over as
     * the user navigates between them.
     */
    val viewModel: CKycViewModel by activityViewModel()
    /**
     * The name is computed on every getName call, so it follows the view model's face-detection
     * flag at that moment, not at construction.
     */
    val trackingView: TrackingView = object : TrackingView {
        override val name: String
            get() = if (viewModel.isFaceDetectionEnabled()) {
                IDeliveryTracking.ScreenName.shopping_confirm_booking.value
            } else {
                IDeliveryTracking.ScreenName.pad_confirm_booking.value
            }
    }

    /**
     * Lazy Koin injection that passes trackingView as a parameter, so events are reported under
     * the screen name above.
     */
    val tracking by inject<IDeliveryTracking> { parametersOf(trackingView) }

    /**
     * Assigned in onCreateView, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: FragmentGalleryBinding

    private fun stepDescription(): String {
        val eKycStepData = viewModel.getStepData()
        // Any step other than 3, including null step data, gets the photo text. Step 3 gets the
        // video text with retryLimit filled in, so a limit of 3 shows as "3".
        return if (eKycStepData?.step != 3) {
            getString(R.string.take_photo_ekyc_des)
        } else {
            getString(
                R.string.record_video_ekyc_des,
                viewModel.getRetryLimit().toString()
            )
        }
    }

    private fun showStopVerifyDialog() {
        BeDialog.create()
            .setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = DialogType.TITLE_2_ACTION,
                    title = getString(R.string.stop_verify_ekyc_title),
                    subtitle = getString(R.string.stop_verify_ekyc_msg),
                    primaryButtonLabel = getString(R.string.txt_pad_stop),
                    secondaryButtonLabel = getString(R.string.pad_action_cancel),
                    isCancelable = true,
                    contentType = DialogContentType.SUB_TITLE
                )
            )
            .setOnPrimaryButtonClick { dialog ->
                dialog.dismissAllowingStateLoss()
                // The shared view model is reset before navigating, so the intro screen starts a
                // fresh flow instead of resuming the abandoned step.
                viewModel.reset()
                Navigation.findNavController(requireActivity(), R.id.fragment_container)
                    .navigate(GalleryFragmentDirections.actionGalaToIntro())
            }
            .setOnSecondaryButtonClick { dialog ->
                dialog.dismissAllowingStateLoss()
            }
            .show(childFragmentManager, "BeDialog")
    }

    // The final step records a video, the others take a photo.
    private fun navigateToCapture() {
        Navigation.findNavController(requireActivity(), R.id.fragment_container).navigate(
            if (viewModel.isFinalStep()) {
                GalleryFragmentDirections.actionGalleryToVideo()
            } else {
                GalleryFragmentDirections.actionGalleryToCamera()
            }
        )
    }

    /**
     * Retaking keeps the same step, so the same capture screen opens again. The tracking event is
     * sent after navigation is requested.
     */
    private fun onRetakeClick(view: View) {
        navigateToCapture()
        trackRetakeEvent()
    }

    private fun onSelectClick(view: View) {
        // When more steps remain, the step is advanced before navigateToCapture runs, so its
        // isFinalStep check sees the new step. For example, moving from step 2 to step 3 opens
        // video instead of the camera.
        if (viewModel.hasMoreSteps()) {
            trackSelectEvent()
            viewModel.nextStep()
            navigateToCapture()
        } else {
            // On both paths, select is tracked before the step changes or navigation happens, so
            // the event names the step being confirmed.
            trackSelectEvent()
            Navigation.findNavController(requireActivity(), R.id.fragment_container)
                .navigate(
                    GalleryFragmentDirections.actionGalleryToEkycVerify()
                )
            // This extra verify-now event is sent only on the last step, after the verification
            // screen is requested.
            tracking.trackEvent(IDeliveryTracking.EventName.delivery_ekyc_confirm_selfie_verify_now)
        }
    }

    /**
     * The dialog only asks the user, and nothing is reset until its primary button is pressed.
     */
    private fun onBackClick(view: View) {
        showStopVerifyDialog()
        trackCloseEvent()
    }

    private fun updateUi() {
        // intOrZero turns a missing previous step into 0, so the first step shows the face title
        // and grey connector lines.
        val previousStep = viewModel.previousStep().intOrZero()
        mBinding.apply {
            img1.setImageResourceOrHide(viewModel.getStepIconRes(1))
            img2.setImageResourceOrHide(viewModel.getStepIconRes(2))
            img3.setImageResourceOrHide(viewModel.getStepIconRes(3))
            // Both connector lines turn white once at least one step is done. A previousStep of 1
            // or 2 gives white, and 0 keeps the sub-text colour.
            vLine1.setBackgroundResource(if (previousStep >= 1) R.color.white else R.color.pad_sub_text_color)
            vLine.setBackgroundResource(if (previousStep >= 1) R.color.white else R.color.pad_sub_text_color)
            // The title depends on previousStep: 0 gives the face title, 1 the back title, and 2
            // or more the portrait title.
            tvTitle.text = when (previousStep) {
                0 -> getString(R.string.txt_pad_face_kyc)
                1 -> getString(R.string.txt_pad_back_kyc)
                else -> getString(R.string.txt_pad_portrait_kyc)
            }
            // On the final step the buttons read record and verify now, matching the video branch
            // of navigateToCapture.
            reTakeButton.text = if (viewModel.isFinalStep().not()) {
                getString(R.string.text_retake)
            } else {
                getString(R.string.text_record)
            }
            selectButton.text = if (viewModel.isFinalStep()) {
                getString(R.string.text_verify_now)
            } else {
                getString(R.string.text_use_photo)
            }
        }
    }

    fun trackCloseEvent() {
        // Step 3 maps to selfie and 2 to card back. Every other value, including 1, maps to card
        // front.
        val eventType = when (viewModel.getStep()) {
            3 -> IDeliveryTracking.EventName.delivery_ekyc_confirm_selfie_close
            2 -> IDeliveryTracking.EventName.delivery_ekyc_confirm_card_back_close
            else -> IDeliveryTracking.EventName.delivery_ekyc_confirm_card_front_close
        }
        tracking.trackEvent(eventType)
    }

    fun trackRetakeEvent() {
        // These defaults are always overwritten, because the when below has an else branch.
        var cta = "N/A"
        var componentId = "N/A"
        when (viewModel.getStep()) {
            1 -> {
                cta = "Chụp lại"
                componentId = "pad_ekyc_select_retake_front_doc"
            }

            2 -> {
                cta = "Chụp lại"
                componentId = "pad_ekyc_select_retake_back_doc"
            }

            else -> {
                cta = "Quay video lại"
                componentId = "pad_ekyc_select_retake_video_selfie"
            }
        }
        // Fixed placeholder values are sent for source, item_id and index.
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to componentId,
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to cta,
                "source" to "N/A",
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
    }

    fun trackSelectEvent() {
        var cta = "N/A"
        var componentId = "N/A"
        // onSelectClick calls this before nextStep, so currentStep is still the step being
        // confirmed.
        val currentStep = viewModel.getStep()
        when (currentStep) {
            1 -> {
                cta = "Dùng hình này"
                componentId = "pad_ekyc_select_confirm_front_doc"
            }

            2 -> {
                cta = "Dùng hình này"
                componentId = "pad_ekyc_select_confirm_back_doc"
            }

            else -> {
                cta = "Xác thực ngay"
                componentId = "pad_ekyc_select_confirm_video_selfie"
            }
        }

        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to componentId,
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to cta,
                "source" to "N/A",
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to container here, because the fragment manager adds the root
        // itself.
        mBinding = FragmentGalleryBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs only between STARTED and STOPPED and restarts on each return to STARTED,
        // so the preview is redrawn when the user comes back from the background.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.getFaceStatusState().collect { status ->
                        if (status is FaceStatus.Error) {
                            // On error the face status message is shown in red. The select button
                            // stays enabled only if isStepComplete already reports the step as
                            // done.
                            mBinding.tvDescription.text = status.getFaceStatusText(requireContext())
                            mBinding.tvDescription.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.be_sty_color_extended_red400
                                )
                            )
                            val previewPath = args.filePath
                            val previewFile = File(previewPath)

                            mBinding.selectButton.isEnabled = viewModel.isStepComplete()

                            // When the error carries a bitmap, it replaces the captured file in
                            // the preview.
                            if (status.bitmap != null) {
                                Glide.with(view)
                                    .load(status.bitmap)
                                    .into(mBinding.container)
                            } else {
                                // If the file at filePath no longer exists, the placeholder
                                // drawable is shown instead.
                                Glide.with(view)
                                    .load(
                                        if (previewFile.exists()) previewFile else R.drawable.ic_photo_id_kyc
                                    ).into(mBinding.container)
                            }
                        } else {
                            // Any status other than an error restores the step description in the
                            // neutral colour.
                            mBinding.tvDescription.text = stepDescription()
                            mBinding.tvDescription.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.pad_disabled_lay
                                )
                            )
                            mBinding.selectButton.isEnabled = viewModel.isStepComplete()
                            val previewPath = args.filePath
                            val previewFile = File(previewPath)
                            Glide.with(view)
                                .load(
                                    if (previewFile.exists()) previewFile else R.drawable.ic_photo_id_kyc
                                )  // Use the file path from the SafeArgs
                                .into(mBinding.container)
                        }
                    }

                }
            }
        }
        // Listeners are bound by looking up ids on the root view, not through mBinding.
        view.findViewById<AppCompatTextView>(R.id.re_take_button)!!
            .setOnClickListener(this::onRetakeClick)
        view.findViewById<AppCompatTextView>(R.id.select_button)!!
            .setOnClickListener(this::onSelectClick)
        view.findViewById<AppCompatImageView>(R.id.back_button)!!.setOnClickListener(this::onBackClick)

        // This runs once per view creation, so titles and labels do not change on later flow
        // emissions.
        updateUi()
        trackComponentView()
    }

    private fun trackComponentView() {
        // Uses the same step mapping as the other tracking methods: 1 is front, 2 is back, and
        // anything else is video selfie.
        val event: IDeliveryTracking.ComponentView = when (viewModel.getStep()) {
            1 -> {
                IDeliveryTracking.ComponentView.PAD_EKYC_PHOTO_FRONT_DOC
            }

            2 -> {
                IDeliveryTracking.ComponentView.PAD_EKYC_PHOTO_BACK_DOC
            }

            else -> {
                IDeliveryTracking.ComponentView.PAD_EKYC_VIDEO_SELFIE
            }
        }
        tracking.trackComponentView(event)
    }
}
