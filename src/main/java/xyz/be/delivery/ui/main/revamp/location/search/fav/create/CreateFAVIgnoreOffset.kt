/*
 * Offset callback that discards its argument and does nothing.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.ui.geometry.Offset

internal object CreateFAVIgnoreOffset : Function1<Offset, Unit> {
    override operator fun invoke(it: Offset) {
    }
}
