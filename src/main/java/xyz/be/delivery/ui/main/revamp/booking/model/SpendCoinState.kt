/*
 * Whether the selected service lets the customer spend coins on the delivery fare: nothing to show,
 * a service that does not support spending coins, a customer who has not registered for coin
 * spending yet, or one who has. Each case but None carries the service's coin setting.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

import xyz.be.model.remote.response.SpendCoin

sealed interface SpendCoinState {
    object None : SpendCoinState
    data class NotSupport(val data: SpendCoin) : SpendCoinState { val info: SpendCoin get() = data }
    data class UnRegistered(val data: SpendCoin) : SpendCoinState { val info: SpendCoin get() = data }
    data class Registered(val data: SpendCoin) : SpendCoinState { val info: SpendCoin get() = data }
}
