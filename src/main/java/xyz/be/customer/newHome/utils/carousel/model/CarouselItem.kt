package xyz.be.customer.newHome.utils.carousel.model

/**
 * One item of a carousel: the values its host sets when it builds the items and reads back when it
 * binds an item's view or hears a click.
 */
class CarouselItem {
    var id: String? = null
    var url: String? = null
    var imageUrl: String? = null
    var deepLink: String? = null
    var deepLinkUrl: String? = null
    var adId: String? = null
}
