/*
 * Fetches orders from the general repository and picks the one matching a given id, emitting it
 * once through openChatEvent, while activeOrders exposes the fetched active list wrapped in a
 * one-time Event.
 */
package xyz.be.delivery.ui.manage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext
import xyz.be.common.launchInViewModel
import xyz.be.common.withIo
import xyz.be.core.util.Event
import xyz.be.data.remote.dto.ActiveOrderDTO
import xyz.be.data.remote.dto.ActiveOrderResponse
import xyz.be.delivery.util.SingleLiveEvent
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class OpenChatViewModel(
    private val generalRepository: BeGeneralRepository
) : ViewModel() {

    val openChatEvent = SingleLiveEvent<ActiveOrderDTO>()
    private var activeJob: Job? = null

    private val activeOrdersData = MutableLiveData<Event<List<ActiveOrderDTO>>>()
    /**
     * An active order wins over a scheduled one; a scheduled order counts only with a non-null
     * engagementId, and if neither matches, no chat event fires.
     */
    fun getOrderActive(orderId: Int?) = launchInViewModel {

        activeJob?.cancel()
        activeJob = coroutineContext[Job]
        val activeDeliveryOrders = withIo { generalRepository.getOrdersByIds(listOf()) }
        // On error, observers still get an Event, holding an empty list.
        if (activeDeliveryOrders is Result.Error) {
            activeOrdersData.value = Event(arrayListOf<ActiveOrderDTO>())
        } else if (activeDeliveryOrders is Result.Success) {
            val status = activeDeliveryOrders.data as? ActiveOrderResponse
            val orders = status?.orderDTOS?.filterIsInstance<ActiveOrderDTO>()
            val activeOrder = orders?.find { it.orderId == orderId }
            val scheduleOrders = status?.orderScheduleDTOS?.filterIsInstance<ActiveOrderDTO>()
                ?.find { it.orderId == orderId && it.engagementId != null }
            if (activeOrder != null)
                openChatEvent.value = activeOrder
            else if (scheduleOrders != null)
                openChatEvent.value = scheduleOrders
            // Only orderDTOS are published here; scheduled orders never reach activeOrders.
            activeOrdersData.value = Event(orders ?: arrayListOf<ActiveOrderDTO>())
        }
    }

    override fun onCleared() {
        activeJob?.cancel()
        super.onCleared()
    }

    val activeOrders: LiveData<Event<List<ActiveOrderDTO>>> get() = activeOrdersData

}
