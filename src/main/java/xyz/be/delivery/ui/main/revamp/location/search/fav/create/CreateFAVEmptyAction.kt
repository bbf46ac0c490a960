/*
 * No-op callback for places that require an event handler.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

internal object CreateFAVEmptyAction : Function0<Unit> {
    override operator fun invoke() {
    }
}
