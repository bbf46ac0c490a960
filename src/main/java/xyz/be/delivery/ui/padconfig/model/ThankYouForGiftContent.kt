/*
 * Thank-you text and banner for one order and delivery pair.
 */
package xyz.be.delivery.ui.padconfig.model

data class ThankYouForGiftContent(
    val bannerImage: String,
    val heading:String,
    val content:String,
    val orderId : Long,
    val deliveryId : Long
)
