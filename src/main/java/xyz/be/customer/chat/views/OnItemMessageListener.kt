/*
 * Declares callbacks for message taps, deeplink taps and engagement changes reported with an
 * index.
 */
package xyz.be.customer.chat.views

import xyz.be.customer.chat.models.ChatMessage

interface OnItemMessageListener {
    fun onMessageClick(message: ChatMessage)
    fun onDeeplinkClick(deeplink: String)
    fun onEngagementChanged(engState: Boolean, index: Int)
}
