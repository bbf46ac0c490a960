/*
 * Holds eight MutableLiveData holders, untyped as Any?, so any value can be posted to them. Each
 * public getter returns the mutable holder itself, which lets readers also set values. Some
 * getters are cross-wired to differently named backing fields.
 * Each holds null from the start, so FindingModel's fields, which combine one with the order,
 * emit once the order is set.
 */
package xyz.be.delivery.ui.placing

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData

@StabilityInferred(parameters = 0)
class Local {
    private val _heightState =  MutableLiveData<Any?>(null)
    private val _routeStatus =  MutableLiveData<Any?>(null)
    private val _headStatus =  MutableLiveData<Any?>(null)
    private val _dropoffStatus =  MutableLiveData<Any?>(null)
    private val _deliveryState =  MutableLiveData<Any?>(null)
    private val _pickupStatus =  MutableLiveData<Any?>(null)
    private val _trackingState =  MutableLiveData<Any?>(null)
    private val _orderStatus =  MutableLiveData<Any?>(null)
    /**
     * heightState hands out the holder stored in _orderStatus, and orderStatus (below) hands out
     * _heightState.
     */
    val heightState: MutableLiveData<Any?>
        get() = _orderStatus
    /**
     * routeStatus reads _pickupStatus, while routeStatus2 reads _routeStatus. Nothing exposes
     * _pickupStatus under its own name.
     */
    val routeStatus: MutableLiveData<Any?>
        get() = _pickupStatus
    val dropoffStatus: MutableLiveData<Any?>
        get() = _dropoffStatus
    val headStatus: MutableLiveData<Any?>
        get() = _headStatus
    val trackingState: MutableLiveData<Any?>
        get() = _trackingState
    val deliveryState: MutableLiveData<Any?>
        get() = _deliveryState
    val routeStatus2: MutableLiveData<Any?>
        get() = _routeStatus
    val orderStatus: MutableLiveData<Any?>
        get() = _heightState
}
