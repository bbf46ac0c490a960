/*
 * Immutable value holding an entry point's enable flag, icon, text, deeplink and balance string.
 */
package xyz.be.domain.entity

data class BeOneEntryPointEntity(
    val isEnable: Boolean,
    val icon: String,
    val content: String,
    val deeplink: String,
    val balance: String
)
