/*
 * One-shot events from SelectOnMapViewModel. OnMapResult carries the screen token under which the
 * chosen point was stored, for the caller to read back.
 */
package xyz.be.delivery.ui.selectonmap.viewmodel

sealed class MapEvent {
    data class OnMapResult(val result: String) : MapEvent()
}
