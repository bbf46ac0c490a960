/*
 * Order detail state: loading, or holding the fetched order history object.
 */
package xyz.be.delivery.ui.placing.model

import xyz.be.model.remote.response.OrderHistoryObjectV2

sealed interface OrderDetail {

    object Loading : OrderDetail

    data class Data(val data: OrderHistoryObjectV2) : OrderDetail
}
