/*
 * Told on map initialisation whether this is the first time the map is set up.
 */
package xyz.be.customer.newHome.interfaces

interface OnLoadMapListener {
    fun onFirstMapInit(isFirstInitMap: Boolean)
}
