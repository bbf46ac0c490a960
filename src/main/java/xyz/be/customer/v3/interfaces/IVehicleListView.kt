/*
 * Callbacks for a sheet's slide offset and for the sheet becoming hidden.
 */
package xyz.be.customer.v3.interfaces

interface IVehicleListView {
    fun onSheetSlide(slideOffset: Float)
    fun onSheetHidden()
}
