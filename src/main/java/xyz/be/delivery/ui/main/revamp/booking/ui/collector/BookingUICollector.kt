/*
 * Binds a booking screen's views to the state exposed by PadBookingModel. The fragment calls
 * collectLifecycleAwareFlows once its view exists; that registers LiveData observers and a
 * state-flow collector, all tied to the fragment's view lifecycle. Each emission passes to a small
 * render method or inline block, which only toggles visibility, enabled state or text on the
 * binding.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui.collector

import android.text.TextUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import xyz.be.core.ui.insurance.InsuranceBookingStatus
import xyz.be.core.util.DateUtils
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentDeliveryHomeBeV2Binding
import xyz.be.delivery.ui.main.MainFragment
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.computeVisible
import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeState
import xyz.be.model.DeliveryPriceInformation

class BookingUICollector(
    private val fragment: MainFragment,
    private val padBookingModel: PadBookingModel,
    private val view: FragmentDeliveryHomeBeV2Binding
) {

    private fun renderPromotion(priceInfo: DeliveryPriceInformation) {

        view.bookLayout.promotionLayout.apply {
            val discountCode = priceInfo.discountCode
            val isDiscountValid = priceInfo.isDiscountValid
            // The two branches are exhaustive, so exactly one of the check icon and the arrow is
            // visible at any time.
            when {
                isDiscountValid -> {
                    imagePromoCheck.isVisible = true
                    llPromotionArrow.isVisible = false
                }

                !isDiscountValid -> {
                    imagePromoCheck.isVisible = false
                    llPromotionArrow.isVisible = true
                }
            }
            // An empty discount code falls back to the generic promotion label.
            tvPromotionCode.text = discountCode.ifEmpty { view.root.context.getString(R.string.promotion_str) }
        }
    }

    private fun renderPriceInformation(priceInfo: DeliveryPriceInformation?) {
        if (priceInfo == null) return
        renderPromotion(priceInfo)
    }

    private fun renderScheduleHot(scheduleHot: Int?) {
        // The hot icon shows only when the value, after intOrZero, is greater than zero.
        view.bookLayout.scheduleLayout.imageScheduleHot.isVisible = scheduleHot.intOrZero() > 0
    }

    private fun renderScheduleTime(time: Long?) {
        view.bookLayout.scheduleLayout.apply {
            // The pattern produces text such as "14:05, 03/07"; an empty result switches the view
            // to the fallback label below.
            val timeFormatted = DateUtils.formatDate(time, "HH:mm, dd/MM")
            val isEmpty = TextUtils.isEmpty(timeFormatted)

            when {
                !isEmpty -> imageScheduleCheck.isVisible = true
                else -> imageScheduleCheck.isVisible = false
            }
            tvPromotionCode.text = if (isEmpty) view.root.context.getString(R.string.schedule_str) else timeFormatted
            // The time container is visible only while there is no formatted time.
            llScheduleTime.isVisible = isEmpty
        }
    }

    /**
     * The insurance block: offered while the fare's service has insurance (not for a draft), selected while it is
     * on, hidden once selected when the fare hides its label on opt-in. Its buy-now turns the insurance on and a tap
     * on the selected block turns it off; the order goes with that choice.
     */
    private fun CoroutineScope.collectInsurance() {
        view.bookLayout.insuranceBookingView.setOnClickInsurance { status ->
            when (status) {
                InsuranceBookingStatus.UN_SELECTED -> padBookingModel.setInsuranceChecked(true)
                InsuranceBookingStatus.SELECTED -> padBookingModel.setInsuranceChecked(false)
                InsuranceBookingStatus.NOT_AVAILABLE -> {}
            }
        }
        launch {
            combine(
                padBookingModel.insuranceVisible,
                padBookingModel.insuranceOptInFlow,
                padBookingModel.getInsuranceOptIn().asFlow()
            ) { offered, optIn, checked ->
                val status = when {
                    !offered -> InsuranceBookingStatus.NOT_AVAILABLE
                    checked == true -> InsuranceBookingStatus.SELECTED
                    else -> InsuranceBookingStatus.UN_SELECTED
                }
                status to !optIn.computeVisible(false)
            }.collect { (status, hidden) ->
                view.bookLayout.insuranceBookingView.forceHidden = hidden
                view.bookLayout.insuranceBookingView.selectedInsurance = status
            }
        }
    }

    /**
     * Call this after the fragment's view is created, because it uses viewLifecycleOwner. Calling
     * it again would register a second set of observers.
     */
    fun collectLifecycleAwareFlows() {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            padBookingModel.scheduleHotLiveData.observe(fragment.viewLifecycleOwner) {
                renderScheduleHot(it)
            }
            padBookingModel.scheduleTimeLiveData.observe(fragment.viewLifecycleOwner) {
                renderScheduleTime(it)
            }
            padBookingModel.priceInformationLiveData.observe(fragment.viewLifecycleOwner) {
                renderPriceInformation(it)
            }
            padBookingModel.addressData.observe(fragment.viewLifecycleOwner) {
                // A null value counts as not loading. While loading, the overlay is shown and
                // route optimisation is disabled.
                val isLoading = it == true
                view.bookLayout.progressBar.isVisible = isLoading
                view.flLoadingPrevent.isVisible = isLoading
                view.btnOptimizeRoute.isEnabled = !isLoading
            }

            padBookingModel.tickMoreLiveData.observe(fragment.viewLifecycleOwner) {
                view.bookLayout.tickMore.imageTickMore.isVisible = it == true
            }
            collectInsurance()

            padBookingModel.fareBuilder.fareLoadingCompare.observe(fragment.viewLifecycleOwner) { result ->
                view.progressBarV3.isVisible = !result.second && result.first == true
            }
            padBookingModel.errorMessage.observe(fragment.viewLifecycleOwner) {
                // isInvisible keeps the pickup layout's space, so the views around it do not
                // shift.
                view.layoutPickup.isInvisible = it.toBoolean()
            }

            padBookingModel.swapLiveData.observe(fragment.viewLifecycleOwner) {
                view.btnSwap.isVisible = it == true
            }

            padBookingModel.displayBtnAddRecipient.observe(fragment.viewLifecycleOwner) { result ->
                view.recipientAddressBinding.apply {
                    lineRecipient.isVisible = result == true
                    layAddRecipient.isVisible = result == true
                }
            }

            // collect suspends until the view lifecycle scope is cancelled, so it must stay last.
            // Any code after it would not run while the view is alive.
            padBookingModel.screenState.collect {
                view.btnOptimizeRoute.isVisible =
                    it is OptimizeState.Success && it.data.isOptimizeEnabled()
            }
        }
    }
}
