/*
 * Sealed event hierarchy whose only case is the stateless ShowDelete object.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

sealed class CreateFavEvent {
    /**
     * A singleton with no data, so every emission is the same instance.
     */
    object ShowDelete : CreateFavEvent()
}
