/*
 * Entry-point settings in which every field, including the enable flag and the balance string, is
 * nullable.
 */
package xyz.be.data.remote.dto

data class BeOneEntryPointResponse(
    val isEnable: Boolean?,
    val icon: String?,
    val content: String?,
    val deeplink: String?,
    val balance: String?
)
