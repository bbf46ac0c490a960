/*
 * Presents the eKYC document-type choices and handles the user's pick. The view model is scoped to
 * the activity, so the session index set here is seen by later steps of the flow. Items are
 * requested through viewModel.getKycIntro and arrive through its intro LiveData into
 * IntroAdapter. A tap stores the document type, moves to the second intro screen, then logs the
 * selection.
 */
package xyz.be.delivery.ui.verify.ekyc.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import unnamed.navigateSafelyWithDirections
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.IDeliveryTracking.ComponentView
import xyz.be.core.tracking.IDeliveryTracking.EventName
import xyz.be.core.tracking.IDeliveryTracking.EventParam
import xyz.be.core.tracking.IDeliveryTracking.ScreenName
import xyz.be.core.tracking.TrackingView
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.databinding.SelectKycTypeLayoutBinding
import xyz.be.delivery.ui.verify.ekyc.mainflow.CKycViewModel
import xyz.be.model.remote.response.EKycIntro

class EKycIntroFragment : Fragment() {

    lateinit var mBinding: SelectKycTypeLayoutBinding

    val viewModel: CKycViewModel by activityViewModel()

    /**
     * Koin's inject is lazy, so viewTracking, declared below, is already initialized when this is
     * first resolved in onResume or a click handler.
     */
    val tracking: IDeliveryTracking by inject { parametersOf(viewTracking) }
    val viewTracking = object : TrackingView {
        override val name: String
            get() = when (viewModel.isFaceDetectionEnabled()) {
                true -> ScreenName.shopping_confirm_booking.value
                false -> ScreenName.pad_confirm_booking.value
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container; the binding is kept because later callbacks reach views
        // through it.
        mBinding = SelectKycTypeLayoutBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs the component view again.
        tracking.trackComponentView(ComponentView.PAD_EKYC_REQUIREMENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.run {
            // Must run before the observer below, which casts the RecyclerView adapter set here to
            // IntroAdapter.
            initViews()
        }
        viewModel.getKycIntro()
        // Tied to viewLifecycleOwner so updates stop once the view is destroyed; each emission
        // replaces the adapter's whole list.
        viewModel.getKycIntroLiveData().observe(viewLifecycleOwner) {
            (mBinding.recyclerView.adapter as IntroAdapter).updateItems(it)
        }
    }

    private fun initViews() {
        mBinding.run {
            padClose.setSafeOnClickListener {
                tracking.trackEvent(EventName.delivery_ekyc_options_close)
                // Closing finishes the whole activity, not just this fragment.
                requireActivity().finish()
            }
            recyclerView.adapter = IntroAdapter { eKycIntro ->
                // Documents without a type fall back to type 1
                viewModel.setSessionIndex(eKycIntro.documentType ?: 1)
                navigateToNextStep(eKycIntro)
            }
        }
    }

    private fun navigateToNextStep(eKycIntro: EKycIntro) {
        val direction = EKycIntroFragmentDirections.actionIntro1ToIntro2()
        navigateSafelyWithDirections(direction)
        // Logged after navigation has been requested.
        trackDocumentSelected(eKycIntro)
    }

    /**
     * The index param reads back the session index set just before, so an item with a null
     * documentType is logged with index "1"; a null name is sent as an empty string.
     */
    fun trackDocumentSelected(eKycIntro: EKycIntro) {
        tracking.trackEventWithParams(
            eventName = EventName.SELECT,
            params = hashMapOf(
                EventParam.COMPONENT_ID.value to "pad_ekyc_select_doc",
                EventParam.DISPLAY_NAME.value to eKycIntro.name.orEmpty(),
                "source" to "N/A",
                "item_id" to "N/A",
                "index" to viewModel.getSessionIndex().toString()
            )
        )
    }
}
