/*
 * Provides the finding screen's pickup, drop-off and charge fields as combined LiveData. Each
 * field pairs a source held in a private Local instance with the order set on orderSource. When an
 * order is present, its value is used. Without an order, the Local value is used.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.core.util.ContextResourceBuilderV2
import xyz.be.core.util.combineLatest
import xyz.be.model.remote.response.OrderHistoryObjectV2

class FindingModel constructor(
    val context: ContextResourceBuilderV2
) : ViewModel() {

    /**
     * Setting this is the only public way to feed order data into every combined field below.
     */
    val orderSource = MutableLiveData<OrderHistoryObjectV2>()

    private val local = Local()

    /**
     * The text fields use ?:, so a present order whose field is null still falls back to the Local
     * value.
     */
    val pickUpTitle = local.pickUpTitle.combineLatest(orderSource) { v1: Any?, v2: OrderHistoryObjectV2? ->
        v2?.getPickupAddressName() ?: v1 as String?
    }

    val pickUpAddress = local.pickUpAddress.combineLatest(orderSource) { v1: Any?, v2: OrderHistoryObjectV2? ->
        v2?.fromAdd ?: v1 as String?
    }

    val dropOffTitle = local.dropOffTitle.combineLatest(orderSource) { v1: Any?, v2: OrderHistoryObjectV2? ->
        if(v2 != null){
            if(v2.isSingle){
                v2.getDropOffAddressName()
            }else{
                // For an order with more than one stop, the count is formatted into the
                // pad_history_multiple_stop string, for example with a dropOffCount of 3.
                String.format(context.getString(xyz.be.customer.R.string.pad_history_multiple_stop), v2.dropOffCount)
            }
        }
        else v1 as String?
    }
    val dropOffAddress = local.dropOffAddress.combineLatest(orderSource) { v1: Any?, v2: OrderHistoryObjectV2? ->
        v2?.getDropOffAddressFinding() ?: v1 as String?
    }

    /**
     * This field and the numeric fields below use if/else instead of ?:. A present order with a
     * null paymentMode therefore yields null and does not fall back to the Local value.
     */
    val paymentMode = local.paymentMode.combineLatest(orderSource) { v1: Any?, v2: OrderHistoryObjectV2? ->
        if (v2 != null) v2.paymentMode else v1 as Int?
    }

    val discount = local.discount.combineLatest(orderSource) { v1: Any?, v2: OrderHistoryObjectV2? ->
        if (v2 != null) v2.discount else v1 as Double?
    }

    val originalDeliveryCharges = local.originalDeliveryCharges.combineLatest(orderSource) { v1: Any?, v2: OrderHistoryObjectV2? ->
        if (v2 != null) v2.originalDeliveryChargesForFinding else v1 as Double?
    }

    val deliveryCharges = local.deliveryCharges.combineLatest(orderSource) { v1: Any?, v2: OrderHistoryObjectV2? ->
        if (v2 != null) v2.deliveryCharges else v1 as Double?
    }
}
