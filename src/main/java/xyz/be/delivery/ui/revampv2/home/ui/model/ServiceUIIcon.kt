/*
 * Two optional icon strings, both null unless given.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

data class ServiceUIIcon(
    val disabled: String? = null,
    val selected: String? = null
)
