/*
 * Input is either still pending (Being) or set, carrying its CodInput.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

sealed interface CodInputState{
    object Being : CodInputState
    data class Success(val data: CodInput) : CodInputState
}
