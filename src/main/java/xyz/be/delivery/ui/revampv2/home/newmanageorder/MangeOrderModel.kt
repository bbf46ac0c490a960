/*
 * Fills a BeDialogV2Model with active orders and reports which one the user picks. fetchData sets
 * the shared state from the caller's list, or from the repository when that list is null or empty.
 * singleStop and onResultSelected both read that state, so they see orders only after fetchData
 * has run. Picks come out of itemClickFlow as the order paired with its position.
 */
package xyz.be.delivery.ui.revampv2.home.newmanageorder

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.common.launchInViewModel
import xyz.be.common.withIo
import xyz.be.core.ui.widget.dialogv2.BeDialogState
import xyz.be.core.ui.widget.dialogv2.BeDialogUIConfig
import xyz.be.core.ui.widget.dialogv2.BeDialogV2Model
import xyz.be.delivery.ui.manage.mapping.toActiveOrder
import xyz.be.delivery.ui.manage.model.ActiveOrder
import xyz.be.delivery.ui.revampv2.home.getActiveOrders
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class MangeOrderModel(
    beGeneralRepository: BeGeneralRepository
) : BeDialogV2Model<ActiveOrder>() {

    val itemClickFlow = MutableSharedFlow<Pair<ActiveOrder, Int>>()
    /**
     * False while loading and true for one order or none; sharing stops 5 seconds after the last
     * collector leaves.
     */
    val singleStop: SharedFlow<Boolean> = state.map {
        when (it) {
            BeDialogState.Loading -> false
            is BeDialogState.Success -> it.value.size <= 1
        }
    }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), replay = 1)

    fun configUI() = viewModelScope.launch(Dispatchers.IO) {
        uiConfigFlow.emit(BeDialogUIConfig(true, false))
    }

    override fun matches(
        data: ActiveOrder, query: String
    ): Boolean {
        // Every order matches any query.
        return true
    }

    override fun onResultSelected(data: ActiveOrder?) {
        if (data == null) return
        viewModelScope.launch(Dispatchers.IO) {
            itemClickFlow.emit(
                Pair(data, when (val state = state.value) {
                    // While loading the index is -1, and indexOf also gives -1 for an order that
                    // is not in the list.
                    BeDialogState.Loading -> -1
                    is BeDialogState.Success -> state.value.indexOf(data)
                })
            )
        }
    }

    fun fetchData(listActiveOrder: ArrayList<ActiveOrder>?) = launchInViewModel {
        if (listActiveOrder.isNullOrEmpty()) {
            // An empty id list is sent, and a failed request becomes an empty success, not an
            // error. Active orders come before scheduled ones.
            stateFlow.value = when (val res = withIo { repository.getActiveOrders(emptyList()) }) {
                is Result.Success -> {
                    val response = res.data
                    val scheduledList = response.orderScheduleDTOS.orEmpty().map { it.toActiveOrder() }
                    val activeList = response.orderDTOS.orEmpty().map { it.toActiveOrder() }
                    BeDialogState.Success(activeList + scheduledList)
                }

                is Result.Error -> BeDialogState.Success(emptyList())
            }
        } else {
            stateFlow.update { BeDialogState.Success(listActiveOrder) }
        }
    }

    private val repository = beGeneralRepository
}
