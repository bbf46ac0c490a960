/*
 * Result screen states: Loading with no data, or Success carrying the registration data.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.result

import xyz.be.model.remote.response.shop.club.register.RegistrationSuccessData

sealed class State {
    object Loading : State()
    data class Success(val data: RegistrationSuccessData) : State()
}
