/*
 * Wraps a GoogleMap as a function that always returns the same instance.
 */
package xyz.be.delivery.ui.placing

import com.google.android.gms.maps.GoogleMap

class PlaceOrderMapProvider(private val map: GoogleMap) : () -> GoogleMap {
    override fun invoke() = map
}
