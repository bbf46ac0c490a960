/*
 * Pairs an icon string with a message string, compared by value as a data class.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

data class SectionUI(
    val icon: String,
    val message: String
)
