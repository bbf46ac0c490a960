/*
 * The parallel-orders card of the home screen: image, title and, for a single session, its time.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

data class PadHomeParallel(
    val image: String,
    val title: String,
    val sessionTime: String,
)
