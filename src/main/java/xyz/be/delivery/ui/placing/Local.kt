/*
 * Holds eight MutableLiveData holders, untyped as Any?, so any value can be posted to them. Each
 * public getter returns the mutable holder itself, which lets readers also set values.
 * Each holds null from the start, so FindingModel's fields, which combine one with the order,
 * emit once the order is set.
 */
package xyz.be.delivery.ui.placing

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData

@StabilityInferred(parameters = 0)
class Local {
    private val _pickUpTitle =  MutableLiveData<Any?>(null)
    private val _pickUpAddress =  MutableLiveData<Any?>(null)
    private val _dropOffTitle =  MutableLiveData<Any?>(null)
    private val _dropOffAddress =  MutableLiveData<Any?>(null)
    private val _paymentMode =  MutableLiveData<Any?>(null)
    private val _discount =  MutableLiveData<Any?>(null)
    private val _originalDeliveryCharges =  MutableLiveData<Any?>(null)
    private val _deliveryCharges =  MutableLiveData<Any?>(null)
    val deliveryCharges: MutableLiveData<Any?>
        get() = _deliveryCharges
    val discount: MutableLiveData<Any?>
        get() = _discount
    val dropOffAddress: MutableLiveData<Any?>
        get() = _dropOffAddress
    val dropOffTitle: MutableLiveData<Any?>
        get() = _dropOffTitle
    val originalDeliveryCharges: MutableLiveData<Any?>
        get() = _originalDeliveryCharges
    val paymentMode: MutableLiveData<Any?>
        get() = _paymentMode
    val pickUpAddress: MutableLiveData<Any?>
        get() = _pickUpAddress
    val pickUpTitle: MutableLiveData<Any?>
        get() = _pickUpTitle
}
