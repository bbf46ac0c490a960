/*
 * Named point given by latitude and longitude in degrees as doubles.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

data class Location( val name: String, val latitude: Double, val longitude: Double)
