/*
 * Loaded screen content: title, read-terms text, rows in display order, and weight-and-size
 * content.
 */
package xyz.be.delivery.ui.revampv2.tnc

data class TncScreenData(
    val screenTitle: String,
    val readTncText: ReadTncText,
    val tncData: List<TncData>,
    val weightAndSizeScreen: WeightAndSizeScreen
)
