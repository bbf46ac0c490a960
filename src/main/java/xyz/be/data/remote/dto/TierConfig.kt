/*
 * Groups ten nullable strings, each a title or a description, so any one may be absent.
 */
package xyz.be.data.remote.dto

/**
 * As a data class, its generated equals, hashCode and copy cover all ten fields.
 */
data class TierConfig(
    val codTitle: String?,
    val dispatchPriorityDescription: String?,
    val dispatchPriorityTitle: String?,
    val limitMultiOrderTitle: String?,
    val limitMultiOrderSheetTitle: String?,
    val limitMultiOrderDescription: String?,
    val hotlineDescription: String?,
    val hotlineTitle: String?,
    val unlockCodEkycDescription: String?,
    val codTitleBottomSheet: String?
)
