/*
 * Nested immutable values for a direction guide: header texts and an image, then guides. Each
 * guide is a point with coordinates, a distance and an ordered list of image-and-text slides.
 */
package xyz.be.transport.domain.entity

data class DirectionGuideEntity(
    val title: String,
    val subTitle: String,
    val description: String,
    val image: String,
    val guides: List<GuideEntity>,
    val placeIdForTracking: String,
) {

    /**
     * placeIdForTracking appears at both levels, once for the whole guide and once per point.
     */
    data class GuideEntity(
        val placeId: String,
        val latitude: Double,
        val longitude: Double,
        val distance: Long,
        val slides: List<SlideEntity>,
        val poiName: String,
        val placeIdForTracking: String
    ) {

        data class SlideEntity(
            val image: String,
            val text: String,
        )

    }

}
