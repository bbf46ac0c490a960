/*
 * Models a description as absent, or as text in a Normal or Disable state.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed class SMSDesStatus {
    data class Disable(val text: String) : SMSDesStatus()

    object None : SMSDesStatus()

    data class Normal(val text: String) : SMSDesStatus()
}
