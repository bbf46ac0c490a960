/*
 * Shows an eKYC instruction screen with a looping Lottie animation and a step text that includes
 * the retry limit from the activity-scoped CKycViewModel. The start button logs a select event,
 * goes to the permission step, then logs a start event. The back button goes up when navigation is
 * allowed and logs a back event. Tracking uses a screen name chosen by the view model's
 * face-detection flag.
 */
package xyz.be.delivery.ui.verify.ekyc.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieDrawable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import unnamed.canNavigate
import unnamed.navigateSafelyWithDirections
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.IDeliveryTracking.ComponentView
import xyz.be.core.tracking.IDeliveryTracking.EventName
import xyz.be.core.tracking.IDeliveryTracking.EventParam
import xyz.be.core.tracking.IDeliveryTracking.ScreenName
import xyz.be.core.tracking.TrackingView
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.EKycIntroDetailLayoutBinding
import xyz.be.delivery.ui.setHtmlText
import xyz.be.delivery.ui.verify.ekyc.mainflow.CKycViewModel

@StabilityInferred(parameters = 0)
class EKycIntroDetailFragment : Fragment() {
  lateinit var mBinding: EKycIntroDetailLayoutBinding

  /**
   * The name getter runs on every read, so the screen name follows the face-detection flag at
   * tracking time, not when the object is built.
   */
  val trackingView = object : TrackingView {
    override val name: String
      get() {
        return if (viewModel.isFaceDetectionEnabled()) {
          ScreenName.shopping_confirm_booking.value
        } else {
          ScreenName.pad_confirm_booking.value
        }
      }
  }
  /**
   * Koin's inject is lazy, so the tracker and the trackingView it receives are first resolved on
   * use in onViewCreated.
   */
  val eventTracking by inject<IDeliveryTracking> { parametersOf(trackingView) }
  val viewModel by activityViewModel<CKycViewModel>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // When the view is recreated, the existing binding is reused instead of being inflated again.
    if (::mBinding.isInitialized.not()) {
      mBinding = EKycIntroDetailLayoutBinding.inflate(inflater, container, false)
    }
    return mBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(mBinding) {
      initViews()
      imgAvatar.apply {
        setAnimation(R.raw.animation_capture_image)
        repeatCount = LottieDrawable.INFINITE
        playAnimation()
      }
      // The retry limit is turned into a string, inserted into the format resource, and the result
      // is rendered as HTML.
      tvPassport.setHtmlText(
        getString(R.string.ekyc_detail_step3, viewModel.getRetryLimit().toString())
      )
    }
    eventTracking.trackComponentView(ComponentView.PAD_EKYC_AUTOMATION_INSTRUCTION)
  }

  private fun EKycIntroDetailLayoutBinding.initViews() {
    selectButton.setSafeOnClickListener {
      trackSelectAndNavigate()
    }
    backButton.setSafeOnClickListener {
      // The back event is logged even when canNavigate returns false and no navigation happens.
      if (this@EKycIntroDetailFragment.canNavigate()) {
        findNavController().navigateUp()
      }
      eventTracking.trackEvent(
        eventName = EventName.delivery_ekyc_instruction_back
      )
    }
  }

  private fun trackSelectAndNavigate() {
    val hashMapEventParam = hashMapOf<String, Any>(
      EventParam.COMPONENT_ID.value to "pad_ekyc_select_start",
      EventParam.DISPLAY_NAME.value to "Bắt đầu",
      "source" to "N/A",
      "item_id" to "N/A",
      "index" to "N/A"
    )
    eventTracking.trackEventWithParams(
      eventName = EventName.SELECT,
      hashMapEventParam
    )
    // The select event is sent before navigating and the start event after.
    val action = EKycIntroDetailFragmentDirections.actionIntro2ToPermission()
    navigateSafelyWithDirections(action)
    eventTracking.trackEvent(
      eventName = EventName.delivery_ekyc_instruction_start
    )
  }
}
