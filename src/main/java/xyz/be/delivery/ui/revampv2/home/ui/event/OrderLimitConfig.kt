/*
 * Models the order-limit configuration as loading, failed, or ready with an error code and popup
 * texts.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

sealed class OrderLimitConfig(){
    object Loading: OrderLimitConfig()
    object Error: OrderLimitConfig()
    class Ready(val errorCode: Int,val popUpTitle: String,val popUpMessage: String,val highLightMessage: String): OrderLimitConfig()
}
