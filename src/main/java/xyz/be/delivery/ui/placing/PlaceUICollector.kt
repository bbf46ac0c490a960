/*
 * Binds LiveData from three view models onto the place-order screen's view binding, with the
 * activity as lifecycle owner so updates reach the views only while it is active. The three public
 * methods each register their own observers and are independent of each other. Each call adds a
 * new set of observers, so each should run once per screen. The finding-driver panel gets fees,
 * discount, payment mode and addresses. The order-detail panel is rebuilt in full from every order
 * emission, and the tip section follows tip availability and status.
 */
package xyz.be.delivery.ui.placing

import androidx.core.view.isVisible
import xyz.be.core.ui.bindTipDetail
import xyz.be.core.ui.tipfordriver.TipForDriverModel
import xyz.be.core.ui.tipfordriver.data.TipDetail
import xyz.be.core.ui.widget.TipForDriverView
import xyz.be.core.util.doubleOrZero
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivityPlaceOrderBinding
import xyz.be.delivery.ui.loadImage
import xyz.be.delivery.ui.setPaymentModeLabel
import xyz.be.delivery.ui.setPriceRange
import xyz.be.delivery.ui.setPriceText
import xyz.be.delivery.ui.setStrikeThrough
import xyz.be.utils.CriteriaCollector

/**
 * Keeps no state of its own; every observer writes straight into views reached through the
 * binding.
 */
class PlaceUICollector(
    private val fragment: PlaceOrderActivity,
    private val mainViewModel: PlaceOrderViewModel,
    private val tipForDriverModel: TipForDriverModel,
    private val findingViewModel: FindingModel,
    private val view: ActivityPlaceOrderBinding
) {
    fun collectLifecycleAwareFlows() {
        // The second argument of setPriceRange is filled only for scheduled orders further down;
        // here it is always null.
        findingViewModel.deliveryCharges.observe(fragment) { fee ->
            setPriceRange(view.contentFindingDriver.tvAmountFindingDriver, fee, null)
        }
        findingViewModel.originalDeliveryCharges.observe(fragment) { fee ->
            setPriceRange(view.contentFindingDriver.tvOriginPrice, fee, null)
            // Strike-through marks this as the pre-discount price; whether it shows at all is
            // decided by the discount observer below.
            view.contentFindingDriver.tvOriginPrice.setStrikeThrough(true)
        }
        findingViewModel.discount.observe(fragment) { discount ->
            view.contentFindingDriver.tvOriginPrice.isVisible = discount.doubleOrZero() > 0.0

        }
        findingViewModel.paymentMode.observe(fragment) { mode ->
            setPaymentModeLabel(view.contentFindingDriver.tvTitleAmountFindingDriver, mode)
        }

        findingViewModel.pickUpAddress.observe(fragment) { address ->
            view.contentFindingDriver.itemPickupFindingDriver.tvAddressDeliveryPlace.apply {
                text = address
                // Visibility follows the text so an empty value collapses the row instead of
                // leaving a blank gap; the three address rows below repeat this.
                isVisible = !address.isNullOrEmpty()
            }
        }
        findingViewModel.pickUpTitle.observe(fragment) { address ->
            view.contentFindingDriver.itemPickupFindingDriver.tvSubTitleDeliveryPlace.apply {
                text = address
                isVisible = !address.isNullOrEmpty()
            }
        }

        // This static setup runs once at registration, not per emission; the finding panel shows
        // no contact details, so the contact rows are hidden.
        view.contentFindingDriver.itemPickupFindingDriver.ivDeliveryPlace.setImageResourceOrHide(R.drawable.be_ics_illicon_colored_pad_pickup)
        view.contentFindingDriver.itemPickupFindingDriver.tvTitleDeliveryPlace.tvCommonPhone.isVisible = false
        view.contentFindingDriver.itemPickupFindingDriver.tvTitleDeliveryPlace.tvCommonDisplayName.isVisible = false
        view.contentFindingDriver.itemPickupFindingDriver.tvTitleDeliveryPlace.tvCommonDivider.isVisible = false


        // Mirrors the pickup observers for the drop-off row.
        findingViewModel.dropOffAddress.observe(fragment) { address ->
            view.contentFindingDriver.itemDropOffFindingDriver.tvAddressDeliveryPlace.apply {
                text = address
                isVisible = !address.isNullOrEmpty()
            }
        }
        findingViewModel.dropOffTitle.observe(fragment) { address ->
            view.contentFindingDriver.itemDropOffFindingDriver.tvSubTitleDeliveryPlace.apply {
                text = address
                isVisible = !address.isNullOrEmpty()
            }
        }

        // drop-off icon resource
        view.contentFindingDriver.itemDropOffFindingDriver.ivDeliveryPlace.setImageResourceOrHide(R.drawable.be_ics_illicon_colored_pad_dropoff)
        // Contact rows are hidden for drop-off for the same reason as for pickup.
        view.contentFindingDriver.itemDropOffFindingDriver.tvTitleDeliveryPlace.tvCommonPhone.isVisible = false
        view.contentFindingDriver.itemDropOffFindingDriver.tvTitleDeliveryPlace.tvCommonDisplayName.isVisible = false
        view.contentFindingDriver.itemDropOffFindingDriver.tvTitleDeliveryPlace.tvCommonDivider.isVisible = false

    }

    fun collectLifecycleAwareLiveData() {
        mainViewModel.waitingBgLive.observe(fragment) {

        }
        mainViewModel.orderLive.observe(fragment) {

            val isBatchMode = it.isBatchModeRequest
            // True only when details are non-empty and the order is neither batch nor scheduled;
            // e.g. a scheduled order with details gives false, so the note is hidden.
            val idPaymentGroupSimplifyVisibility = CriteriaCollector.create()
                .and(!it.details.isNullOrEmpty())
                .and(!isBatchMode)
                .and(!it.isSchedule)
                .result

            view.header.isVisible = true
            view.imgService.loadImage(it.deliveryIconUrl)
            view.contentPlaceOrder.contentOrderDetail.root.isVisible = true
            // The driver line is the inverse of the note section, and it also needs vehicleInfo,
            // so at most one of the two shows.
            view.contentPlaceOrder.contentOrderDetail.llDriverInfoLine.isVisible = !idPaymentGroupSimplifyVisibility && it.vehicleInfo != null
            view.contentPlaceOrder.contentOrderDetail.paymentV2Id.llNote.isVisible = idPaymentGroupSimplifyVisibility
            view.contentPlaceOrder.contentOrderDetail.paymentV2Id.llNoteLine.isVisible = idPaymentGroupSimplifyVisibility

            view.contentPlaceOrder.contentOrderDetail.paymentV2Id.tvNote.text = it.details
            view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.tvInvoice.isVisible = it.hasInvoice

            // Scheduled orders pass a second charge value, while other orders pass null for a
            // single price; the amount line below follows the same rule.
            setPriceRange(view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.tvFee, it.originalDeliveryCharges,
                if (it.isSchedule) it.scheduleOriginalDeliveryCharges else null)
            setPriceRange(view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.tvInsurance, it.getInsuranceFee(), null)
            setPaymentModeLabel(view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.tvPaymentMethod, it.paymentMode)
            setPriceRange(view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.tvAmount, it.deliveryCharges,
                if (it.isSchedule) it.scheduleDeliveryCharges else null)

            // Title and value share one condition so the label never appears without its amount.
            view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.titleCOD.isVisible = it.totalCodAmount.doubleOrZero() > 0.0
            view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.tvCOD.isVisible = it.totalCodAmount.doubleOrZero() > 0.0

            setPriceRange(view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.tvCOD, it.totalCodAmount, null)

            // Shown only for scheduled orders whose payment mode is anything other than 1.
            view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.tvCardNote.isVisible = it.isSchedule && it.paymentMode != 1

            // The status background shows only when debtAdded is above zero, but the status text
            // is set every time.
            view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.backgroundPaymentStatus.isVisible = it.debtAdded.doubleOrZero() > 0
            view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.tvPaymentStatusFail.text = it.paymentStatus


            // The discount is negated so it reads as a deduction, e.g. 2.5 becomes -2.5. The flag
            // is true only for scheduled orders whose two original charges differ.
            view.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.tvDiscount.setPriceText(
                -it.discount.doubleOrZero(), it.isSchedule && it.originalDeliveryCharges.doubleOrZero() != it.scheduleOriginalDeliveryCharges.doubleOrZero())

            view.contentPlaceOrder.contentOrderDetail.rlInsuranceDetail.setFeeVisibility(it)
            view.contentPlaceOrder.contentOrderDetail.llInsuranceDetailLine.setFeeVisibility(it)
            view.contentPlaceOrder.contentOrderDetail.tvTitleInsurance.setInsuranceTitle(it)
            view.contentPlaceOrder.contentOrderDetail.tvContentInsurance.setInsuranceText(it)

            view.contentPlaceOrder.contentOrderDetail.contentOrderInfo.tvBookingID.text = it.getOrderInfoTripId()
            view.contentPlaceOrder.contentOrderDetail.contentOrderInfo.tvOrderPayment.text = it.getOrderInfoDisplay()
            view.contentPlaceOrder.contentOrderDetail.contentOrderInfo.tvDistance.text =
                fragment.getString(R.string.format_pad_distance, it.getGoogleDistance())
            // A ready-made time text wins; only when it is null or empty is googleTime formatted
            // through the string resource.
            view.contentPlaceOrder.contentOrderDetail.contentOrderInfo.tvTime.text =
                if (!it.google_time_text.isNullOrEmpty()) it.google_time_text
                else fragment.getString(R.string.format_pad_delivery_time, it.getGoogleTime())

            // Unlike the finding panel, this pickup row shows the sender's contact details, and
            // each field hides itself when empty.
            view.contentPlaceOrder.contentOrderDetail.contentOrderInfo.itemPickup.apply {
                val fromAdd = it.fromAdd
                val name = it.name
                val phoneNo = it.phoneNo
                val pickupAddressName = it.getPickupAddressName()
                ivDeliveryPlace.setImageResourceOrHide(R.drawable.be_ics_illicon_colored_pad_pickup)
                tvAddressDeliveryPlace.text = fromAdd
                tvAddressDeliveryPlace.isVisible = !fromAdd.isNullOrEmpty()
                tvSubTitleDeliveryPlace.text = pickupAddressName
                tvSubTitleDeliveryPlace.isVisible = pickupAddressName.isNotEmpty()
                tvTitleDeliveryPlace.tvCommonPhone.text = phoneNo
                tvTitleDeliveryPlace.tvCommonPhone.isVisible = !phoneNo.isNullOrEmpty()
                tvTitleDeliveryPlace.tvCommonDisplayName.text = name
                tvTitleDeliveryPlace.tvCommonDisplayName.isVisible = !name.isNullOrEmpty()
                // The divider follows the phone only, not the name.
                tvTitleDeliveryPlace.tvCommonDivider.isVisible = !phoneNo.isNullOrEmpty()
            }

            view.contentPlaceOrder.contentOrderDetail.btnCancel.isVisible = it.canCancel
            // The cancel area is hidden whenever the charge failed, regardless of canCancel on the
            // button inside it.
            view.contentPlaceOrder.contentOrderDetail.layoutCancel.isVisible = !it.isChargeFail
            // Comparing with true treats a null showProof as hidden; the proof line uses the same
            // test.
            view.contentPlaceOrder.contentOrderDetail.btnShowProof.isVisible = true == it.showProof
            view.contentPlaceOrder.contentOrderDetail.btnShowProofLine.isVisible = true == it.showProof

        }

        mainViewModel.showSharingButtonLive.observe(fragment) {
            // A null value counts as false, so the button hides until the flag is explicitly true;
            // the next few observers follow this pattern.
            view.btnSharing.isVisible = it == true
        }
        mainViewModel.showTooltipLive.observe(fragment) {
            view.tooltip.isVisible = it == true
        }

        mainViewModel.showLocationLive.observe(fragment) {
            view.btnLocale.isVisible = it == true
        }

        mainViewModel.mMapFocusModel.getAutoSwitch().observe(fragment) {
            view.btnLocale.setLocationToggleIcon(it!!)
        }

        mainViewModel.errorLive.observe(fragment) {
            view.btnMenu.isVisible = it == true
        }

        mainViewModel.showCreateNewOrderLive.observe(fragment) {
            view.btnNewOrder.isVisible = it == true
        }

        mainViewModel.perfectRideLive.observe(fragment) {}
        mainViewModel.cancelLoadingLive.observe(fragment) {
            view.contentFindingDriver.apply {
            }
        }
        mainViewModel.driverInfoLive.observe(fragment){}
        mainViewModel.orderMatchLive.observe(fragment){}
        mainViewModel.hideChatLive.observe(fragment){}

        mainViewModel.progressValueLive.observe(fragment) {
            // intOrZero turns the progress value into the bar's integer progress.
            view.pbFindingDriver.progress = it.intOrZero()
        }
        mainViewModel.callFreeLive.observe(fragment) {}
    }

    fun collectLifecycleAwareTipLiveData() {
        tipForDriverModel.detailStateLiveData.observe(fragment) {
            // The full tip detail is re-bound on every emission; visibility is handled separately
            // by the next observer.
            view.contentPlaceOrder.contentOrderDetail.paymentV2Id.tipView.bindTipDetail(it)
        }
        // The emitted pair is destructured into the tip value and the availability flag.
        tipForDriverModel.tipDetailAvailable.observe(fragment){ (tip, available) ->
            view.contentPlaceOrder.contentOrderDetail.paymentV2Id.apply {
                // Shown only when availability is exactly true and the tip status is not HAS_TIP.
                // For example, available with status HAS_TIP hides it, while available with a null
                // tip or status shows it.
                val show = CriteriaCollector.create()
                    .and(available == true)
                    .and(true != (tip?.first as TipDetail?)?.status?.let {
                        TipForDriverView.Status.HAS_TIP.id == it
                    })
                    .result
                // The separator line always matches the tip view, so neither appears without the
                // other.
                tipView.isVisible = show
                tipViewLine1.isVisible = show
            }
        }
    }
}
