/*
 * Holds the sharing dialog's texts, link and maid id, all nullable.
 */
package xyz.be.core

data class BeCleanSharingMaidDialogModel(
    val title: String?,
    val subTitle: String?,
    val sharingLink: String?,
    val maidId: Int?,
    val shareButtonContent: String?,
    val cancelButtonContent: String?
)
