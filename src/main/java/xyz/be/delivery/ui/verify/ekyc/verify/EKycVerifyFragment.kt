/*
 * Runs the automated eKYC verification step: it submits the three captured images held by the
 * activity-scoped flow model, then polls the input view model for the result and routes to a
 * status screen or a failure dialog. A CountDownTimer is built first, started once the submitting
 * LiveData emits true, and it calls fetchKycApi on each tick. Every kycInformation emission goes
 * to handleKycStatus, which either keeps waiting, navigates with the status code and message, or
 * shows the failure dialog. Dismissing that dialog navigates up.
 */
package xyz.be.delivery.ui.verify.ekyc.verify

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.canNavigate
import unnamed.navigateSafelyWithDirections
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.IDeliveryTracking.ComponentView
import xyz.be.core.tracking.IDeliveryTracking.EventName
import xyz.be.core.tracking.IDeliveryTracking.ScreenName
import xyz.be.core.tracking.TrackingView
import xyz.be.core.ui.widget.WarningDialog
import xyz.be.customer.R
import xyz.be.customer.databinding.EKycVerifyLayoutBinding
import xyz.be.delivery.ui.verify.ekyc.mainflow.CKycViewModel
import xyz.be.delivery.ui.verify.ekyc.mainflow.KYCStepData

class EKycVerifyFragment :
    Fragment() {

    /**
     * Created in startStatusPolling but only started when submitting emits true, so a null here
     * means polling never runs.
     */
    private var countDownTimer: CountDownTimer? = null

    val inputViewModel: KycInputV2ViewModel by viewModel()
    lateinit var mBinding: EKycVerifyLayoutBinding
    val kycViewModel: CKycViewModel by activityViewModel()
    /**
     * The name is a getter, so it is read again on every tracking call and follows the current
     * isFaceDetectionEnabled value.
     */
    val trackingView: TrackingView = object : TrackingView {
        override val name: String
            get() = if (kycViewModel.isFaceDetectionEnabled()) {
                ScreenName.shopping_confirm_booking.value
            } else {
                ScreenName.pad_confirm_booking.value
            }
    }
    /**
     * The tracker is injected with trackingView as its parameter, which is how events get their
     * screen name.
     */
    val _eventTracking by inject<IDeliveryTracking> {
        parametersOf(trackingView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding outlives the view, so returning to this destination reuses the same inflated
        // root.
        if (!::mBinding.isInitialized) {
            mBinding = EKycVerifyLayoutBinding.inflate(inflater, container, false)
        }
        return mBinding.root
    }

    override fun onDestroyView() {
        // Cancelling here stops ticks and onFinish from fetching or showing a dialog once the view
        // is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        // The timer must exist before the submission starts, because a true from submitting that
        // arrives before the timer is built would leave nothing to start.
        startStatusPolling()
        submitKycImages()
        _eventTracking.trackComponentView(ComponentView.PAD_EKYC_AUTOMATION_VERIFY)
    }

    private fun observeViewModel() {
        inputViewModel.run {
            kycInformation.observe(viewLifecycleOwner) { handleKycStatus(it) }
            submitting.observe(viewLifecycleOwner) { handleTimerStart(it) }
            errorFlag.observe(viewLifecycleOwner) { handleErrorCode(it) }
        }
    }

    private fun handleKycStatus(kycInfo: KycInformationV2?) {
        val status = kycInfo?.status
        if (kycInfo == null) backScreen()
        // A null info shows the failure dialog and stops here. IN_PROGRESS, NOT_EXISTED or a null
        // status mean keep waiting for the next poll.
        if (kycInfo == null || status == null || status == KycStatusV2.IN_PROGRESS || status == KycStatusV2.NOT_EXISTED) return

        // For VERIFIED the message is the success text. Any other status that gets this far (for
        // example REJECTED or BLOCKED) uses rejectedReason, which may be null.
        val message = when (status) {
            KycStatusV2.VERIFIED -> getString(R.string.text_verify_success_des)
            else -> kycInfo.rejectedReason
        }

        navigateToVerifyStatus(status.value, message)
        trackKycResult(kycInfo)
    }

    private fun handleTimerStart(isSubmitting: Boolean?) {
        if (isSubmitting == true) {
            countDownTimer?.start()
        }
    }

    private fun handleErrorCode(errorCode: Int?) {
        reportError(errorCode)
    }

    private fun navigateToVerifyStatus(status: Int, rejectedReason: String?) {
        // A null reason is passed on as an empty string.
        navigateSafelyWithDirections(
            EKycVerifyFragmentDirections.actionEkycVerifyToVerifyStatus(
                status, rejectedReason ?: ""
            )
        )
    }

    // Polls the KYC status every 5 seconds for up to 30 seconds.
    private fun startStatusPolling() {
        countDownTimer = object : CountDownTimer(30_000, 5_000) {
            override fun onTick(millisUntilFinished: Long) {
                inputViewModel.fetchKycApi()
            }

            override fun onFinish() {
                // Reads the last value emitted, so a result that arrived after the final tick
                // still counts.
                val status = inputViewModel.kycInformation.value?.status
                // Only VERIFIED, BLOCKED and REJECTED count as final. Anything else after 30 s,
                // including null, shows the failure dialog and logs an error with no code.
                if (status != KycStatusV2.VERIFIED
                    && status != KycStatusV2.BLOCKED
                    && status != KycStatusV2.REJECTED
                ) {
                    backScreen()
                    reportError(null)
                }
            }
        }
    }


    fun trackKycResult(kycInfo: KycInformationV2) {
        // Any status other than VERIFIED or BLOCKED is tracked as a rejection with rejectedCase.
        when (kycInfo.status) {
            KycStatusV2.VERIFIED -> _eventTracking.trackEvent(EventName.delivery_ekyc_result_success)
            KycStatusV2.BLOCKED -> _eventTracking.trackEvent(EventName.delivery_ekyc_result_blocked_permanent)
            else -> _eventTracking.trackEkycReject(kycInfo.rejectedCase)
        }
    }

    fun reportError(errorCode: Int?) {
        _eventTracking.trackEkycErrorTryAgain(errorCode)
    }

    private fun submitKycImages() {
        // Keys 1, 2 and 3 hold the front, back and portrait captures.
        val frontPath = kycViewModel.getStepDataMap()[1]?.file?.path
        val backPath = kycViewModel.getStepDataMap()[2]?.file?.path
        val portraitPath = kycViewModel.getStepDataMap()[3]?.file?.path

        // If any image is missing, nothing is submitted, so submitting never starts the timer.
        if (frontPath != null && backPath != null && portraitPath != null) {
            inputViewModel.submitKyc(
                listOf(frontPath),
                listOf(backPath),
                listOf(portraitPath),
                kycViewModel.getSessionIndex()
            )
        }
    }

    private fun backScreen() {
        // The OK handler does nothing. Navigation happens only through the dismiss listener.
        WarningDialog.showWarning(
            requireActivity(),
            message = getString(R.string.ekyc_scan_fail_msg),
            title = getString(R.string.text_cannot_verify),
            onClickOk = { },
            onDismissListener = { onFailureDialogDismissed(it) }
        )
        _eventTracking.trackComponentView(ComponentView.PAD_EKYC_POPUP_VERIFY_UNSUCCESSFUL)
    }

    private fun onFailureDialogDismissed(dialogInterface: DialogInterface) = dismiss()

    private fun dismiss() {
        // The guard stops navigateUp when this fragment can no longer navigate.
        if (canNavigate()) {
            findNavController().navigateUp()
        }
    }
}
