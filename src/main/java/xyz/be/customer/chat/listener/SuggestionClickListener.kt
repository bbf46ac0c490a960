/*
 * Callback that receives a clicked SuggestionMessage, and as a fun interface it can be given as a
 * lambda.
 */
package xyz.be.customer.chat.listener

import xyz.be.customer.chat.models.SuggestionMessage

fun interface SuggestionClickListener {
    fun onSuggestionClick(suggestionMessage: SuggestionMessage)
}
