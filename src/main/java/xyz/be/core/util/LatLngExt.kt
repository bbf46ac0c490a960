/*
 * Exposes LatLng's latitude and longitude properties as getter-style functions.
 */
package xyz.be.core.util

import com.google.android.gms.maps.model.LatLng

fun LatLng.getLatitude(): Double = latitude

fun LatLng.getLongitude(): Double = longitude
