/*
 * Holds eight MutableLiveData holders, untyped as Any?, so any value can be posted to them. Each
 * public getter returns the mutable holder itself, which lets readers also set values. Some
 * getters are cross-wired to differently named backing fields.
 */
package xyz.be.delivery.ui.placing

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData

@StabilityInferred(parameters = 0)
class Local {
    private val _heightState =  MutableLiveData<Any?>()
    private val _routeStatus =  MutableLiveData<Any?>()
    private val _headStatus =  MutableLiveData<Any?>()
    private val _dropoffStatus =  MutableLiveData<Any?>()
    private val _deliveryState =  MutableLiveData<Any?>()
    private val _pickupStatus =  MutableLiveData<Any?>()
    private val _trackingState =  MutableLiveData<Any?>()
    private val _orderStatus =  MutableLiveData<Any?>()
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
