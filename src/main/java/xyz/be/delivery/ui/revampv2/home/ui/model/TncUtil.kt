/*
 * Groups a banner string, a title and an ordered list of TncContentUI entries.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

data class TncUtil(
    val banner: String,
    val content: List<TncContentUI>,
    val title: String
)
