/*
 * Where a SHOWCASE carousel lines up its items: at the start or in the centre.
 */
package xyz.be.customer.newHome.utils.carousel.model

enum class CarouselGravity {
    START,
    CENTER
}
