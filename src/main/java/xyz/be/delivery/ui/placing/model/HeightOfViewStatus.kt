/*
 * Holds measured view heights, or None before any are known.
 */
package xyz.be.delivery.ui.placing.model

sealed class HeightOfViewStatus {

    object None : HeightOfViewStatus()

    /**
     * Every height defaults to zero, so a Success built with only some values reports zero for the
     * rest.
     */
    data class Success(
        val driverInfoHeight: Int = 0,
        val newStatusHeight: Int = 0,
        val findingHeight: Int = 0,
        val findingPick: Int = 0,
        val findingDrop: Int = 0,
        val findingHead: Int = 0,
        val addBanner: Int = 0
    ) : HeightOfViewStatus()

}
