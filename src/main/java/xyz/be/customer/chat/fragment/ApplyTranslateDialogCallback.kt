/*
 * Reacts to the translate choice passed in as a Boolean. It recolors the translate control, shows
 * a short on or off notice, and then saves the setting through the chat view model.
 */
package xyz.be.customer.chat.fragment

import xyz.be.customer.R

internal class ApplyTranslateDialogCallback(private val fragment: ChatFragment) :
    (Boolean) -> Unit {
    override fun invoke(isTranslate: Boolean) {
        fragment.applyTranslateTint(isTranslate)
        if (isTranslate) {
            fragment.showInfoMessage(
                fragment.resources.getString(R.string.msg_turned_on_translate)
            )
        } else {
            fragment.showInfoMessage(
                fragment.resources.getString(R.string.msg_turned_off_translate)
            )
        }
        fragment.newChatViewModel.postStatusTranslate(isTranslate)
    }
}
