/*
 * How the carousel shows its items: one item filling the width (BLOCK), or items narrower than the
 * carousel with their neighbours peeking in (SHOWCASE).
 */
package xyz.be.customer.newHome.utils.carousel.model

enum class CarouselType {
    BLOCK,
    SHOWCASE
}
