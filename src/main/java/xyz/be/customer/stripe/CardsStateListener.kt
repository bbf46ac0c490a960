/*
 * Told by the card web form how adding a card ended: whether the card was added, and the address
 * the form finished on.
 */
package xyz.be.customer.stripe

interface CardsStateListener {
    fun onCardStateChanged(cardAdded: Boolean, url: String)
}
