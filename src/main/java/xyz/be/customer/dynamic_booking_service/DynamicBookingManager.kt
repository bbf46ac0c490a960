/*
 * Holds the state of one dynamic booking flow in a single process-wide object: service group,
 * configuration response, component list, selected region with its vehicle type, payment option,
 * coupon choice and invoice flag. Callers fill these values in as the flow goes on, and reset()
 * puts every field back to its default.
 */
package xyz.be.customer.dynamic_booking_service

import xyz.be.core.data.models.PromoCoupon
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.home.models.Region
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.model.user.wallet.newpayment.PaymentOption

object DynamicBookingManager {

    /**
     * A value of -1 means no service group is chosen, and reset() restores it.
     */
    var serviceGroupId: Int = -1

    private var configs: DynamicBookingConfigResponse? = null

    private var componentList: List<InputInfoComponent>? = null

    var vehicleType = -1
        private set

    /** The vehicle to select first in a fare result: the one of the last chosen region. */
    val defaultVehicleType: Int get() = vehicleType

    /**
     * Only a non-null region updates vehicleType, so setting null leaves the last vehicleType in
     * place.
     */
    var region: Region? = null
        set(value) {
            if (value != null) {
                field = value
                vehicleType = value.vehicleType
            } else {
                field = null
            }
        }

    var paymentOption: PaymentOption? = null

    var isChangeCoupon = false

    var promoCoupon: PromoCoupon? = null

    var isRequestInvoice = false

    // Hands out a copy so callers cannot change the stored configuration
    fun getConfigResponse(): DynamicBookingConfigResponse? = configs?.copy()

    fun setConfigResponse(configs: DynamicBookingConfigResponse) {
        this.configs = configs
    }

    /**
     * Returns the stored list itself, unlike getConfigResponse, which returns a copy.
     */
    fun getComponents(): List<InputInfoComponent>? = componentList

    fun setComponents(components: List<InputInfoComponent>) {
        componentList = components
    }

    fun reset() {
        serviceGroupId = -1
        configs = null
        componentList = null
        // Cleared here explicitly because the region = null below does not touch vehicleType.
        vehicleType = -1
        region = null
        paymentOption = null
        isChangeCoupon = false
        promoCoupon = null
        isRequestInvoice = false
    }
}
