/*
 * Pairs with a key selector such as NullItemKey to give per-index list keys.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

// Maps a list index to the value the selector gives for the item there.
class ItemKeyAtIndex(
    private val keySelector: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Indexes outside items throw.
     */
    override operator fun invoke(index: Int) = keySelector.invoke(items[index])
}
