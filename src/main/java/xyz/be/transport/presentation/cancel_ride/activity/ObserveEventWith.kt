package xyz.be.transport.presentation.cancel_ride.activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import xyz.be.common.observeEventWith
import xyz.be.utils.Once

// The form CancelRideActivity calls from inside with(viewModel): the owner is passed explicitly.
internal fun <T> observeEventWith(owner: LifecycleOwner, liveData: LiveData<Once<T>>, onEvent: (T) -> Unit) =
    owner.observeEventWith(liveData, onEvent)
