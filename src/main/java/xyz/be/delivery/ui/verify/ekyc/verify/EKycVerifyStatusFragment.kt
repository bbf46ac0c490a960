/*
 * Shows the final result screen of an eKYC verification, driven by a status and a reason text from
 * the navigation arguments. On view creation it logs a component-view event, then sets the icon,
 * title, reason text and which buttons appear. VERIFIED and BLOCKED get only the OK button, and
 * any other status gets retry and skip instead. OK and skip hand the status back to the host
 * activity as RESULT_OK and finish it. Retry clears the activity-scoped view model and navigates
 * back to the intro screen. Events go through a tracker whose screen name depends on the shared
 * view model's face-detection flag.
 */
package xyz.be.delivery.ui.verify.ekyc.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import unnamed.navigateSafelyWithDirections
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.EKycVerifyStatusLayoutBinding
import xyz.be.delivery.ui.verify.ekyc.mainflow.CKycViewModel

class EKycVerifyStatusFragment : Fragment() {

    lateinit var mBinding: EKycVerifyStatusLayoutBinding
    /**
     * Scoped to the activity, so state from the earlier steps of the flow is shared here, and
     * reset() on retry clears it for every fragment that uses it.
     */
    val viewModel : CKycViewModel by activityViewModel()

    /**
     * The name is computed on each access, not cached, so it follows the view model's
     * face-detection flag at the moment an event is sent.
     */
    val screenTracking = object : TrackingView {
        override val name: String
            get() = if (viewModel.isFaceDetectionEnabled()) {
                IDeliveryTracking.ScreenName.shopping_confirm_booking.value
            } else {
                IDeliveryTracking.ScreenName.pad_confirm_booking.value
            }

    }
    /**
     * Koin builds the tracker with screenTracking as its parameter, so every event logged here is
     * tied to the screen name above.
     */
    val eventTracking: IDeliveryTracking by inject { parametersOf(screenTracking) }


    /**
     * The raw status argument is parsed on first access and cached. Every branch in this class
     * compares against this single value.
     */
    val mStatus by lazy {
        val args: EKycVerifyStatusFragmentArgs by navArgs()
        args.status.let { KycStatusV2.fromValue(it) }
    }

    private fun initViews() {
        with(mBinding) {
            selectButton.setSafeOnClickListener {
                // The OK button is visible only for VERIFIED and BLOCKED, so the component id
                // normally resolves to one of the first two ids.
                val displayId = when {
                    mStatus == KycStatusV2.BLOCKED -> "pad_ekyc_block_ok"
                    mStatus == KycStatusV2.VERIFIED -> "pad_ekyc_verify_ok"
                    else -> "pad_ekyc_reject_ok"
                }
                eventTracking.trackEventWithParams(IDeliveryTracking.EventName.SELECT, hashMapOf(
                    IDeliveryTracking.EventParam.COMPONENT_ID.value to displayId,
                    IDeliveryTracking.EventParam.DISPLAY_NAME.value to "OK",
                    "source" to "N/A",
                    "item_id" to "N/A",
                    "index" to "N/A"
                ))
                requireActivity()
                sendResultAndFinish()
            }
            retryButton.setSafeOnClickListener {
                val displayId = when {
                    mStatus == KycStatusV2.BLOCKED -> "pad_ekyc_block_retry"
                    else -> "pad_ekyc_reject_retry"
                }
                eventTracking.trackEventWithParams(IDeliveryTracking.EventName.SELECT, hashMapOf(
                    IDeliveryTracking.EventParam.COMPONENT_ID.value to displayId,
                    IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Thử lại",
                    "source" to "N/A",
                    "item_id" to "N/A",
                    "index" to "N/A"
                ))
                // Reset current state
                viewModel.reset()
                // Resetting before navigating lets the intro screen start from a cleared shared
                // state instead of the failed attempt's data.
                navigateSafelyWithDirections(EKycVerifyStatusFragmentDirections.actionVerifyStatusToIntro1EKycFragment())
            }

            ignoreButton.setSafeOnClickListener {
                eventTracking.trackEventWithParams(IDeliveryTracking.EventName.SELECT, hashMapOf(
                    IDeliveryTracking.EventParam.COMPONENT_ID.value to "pad_ekyc_reject_skip",
                    IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Bỏ qua",
                    "source" to "N/A",
                    "item_id" to "N/A",
                    "index" to "N/A"
                ))
                sendResultAndFinish()
            }
        }
    }

    /**
     * RESULT_OK is sent for every outcome, including failures. The caller must read the "status"
     * extra to learn what actually happened.
     */
    private fun sendResultAndFinish() {
        requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("status", mStatus.value)
        })
        requireActivity().finish()
    }

    /**
     * Maps VERIFIED to successful and BLOCKED to doc fraud. Every other status maps to selfie/doc
     * mismatch, so a new status value falls into that last case.
     */
    private fun getIdComponentView() : IDeliveryTracking.ComponentView{
        return when(mStatus) {
            KycStatusV2.VERIFIED -> IDeliveryTracking.ComponentView.PAD_EKYC_VERIFY_SUCCESSFUL
            KycStatusV2.BLOCKED -> IDeliveryTracking.ComponentView.PAD_EKYC_DOC_FRAUD
            else -> IDeliveryTracking.ComponentView.PAD_EKYC_SELFIE_DOC_NOT_MATCH
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = EKycVerifyStatusLayoutBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args: EKycVerifyStatusFragmentArgs by navArgs()
        val statusReason = args.statusReason
        with(mBinding) { initViews() }
        val map = hashMapOf<String, Any>(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to getIdComponentView().value
        )
        // The reason is attached as the display name only for the mismatch-style outcomes. For
        // example, a VERIFIED screen logs just COMPONENT_ID.
        if (mStatus != KycStatusV2.VERIFIED && mStatus != KycStatusV2.BLOCKED) {
            map[IDeliveryTracking.EventParam.DISPLAY_NAME.value] = statusReason
        }
        eventTracking.trackEventWithParams(IDeliveryTracking.EventName.COMPONENT_VIEW, map)

        with(mBinding) {
            imgAvatar.setImageResource(if (mStatus == KycStatusV2.VERIFIED) {
                R.drawable.ic_ekyc_success
            } else {
                R.drawable.ic_ekyc_fail
            })
            tvTitle.text = if (mStatus == KycStatusV2.VERIFIED) {
                getString(R.string.text_congrats)
            } else {
                getString(R.string.verify_ekyc_fail_msg)
            }
            tvContent.text = statusReason

            // The buttons are mutually exclusive: VERIFIED/BLOCKED show only OK, and every other
            // status shows retry and skip. Changing one condition means changing all three.
            selectButton.visibility = if (mStatus == KycStatusV2.VERIFIED || mStatus == KycStatusV2.BLOCKED) {
                VISIBLE
            } else {
                GONE
            }
            ignoreButton.visibility = if (mStatus == KycStatusV2.VERIFIED || mStatus == KycStatusV2.BLOCKED) {
                GONE
            } else {
                VISIBLE
            }
            retryButton.visibility = if (mStatus == KycStatusV2.VERIFIED || mStatus == KycStatusV2.BLOCKED) {
                GONE
            } else {
                VISIBLE
            }
        }
    }
}
