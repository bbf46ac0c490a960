/*
 * A gift description state: an empty note, a note's text, default text, or disabled text.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed class GiftDesStatus {
    object NoteEmpty : GiftDesStatus()
    data class Note(val text: String) : GiftDesStatus()
    data class DefaultDes(val text: String) : GiftDesStatus()
    data class Disable(val text: String) : GiftDesStatus()
}
