/*
 * Marks whether the map is ready: None before, Ready after.
 */
package xyz.be.delivery.ui.placing.model

sealed class MapReady {

    object None : MapReady()

    object Ready : MapReady()
}
