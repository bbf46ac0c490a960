/*
 * Holds one content entry for TncUtil: an image string and its title.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

data class TncContentUI(
    val image: String,
    val title: String
)
