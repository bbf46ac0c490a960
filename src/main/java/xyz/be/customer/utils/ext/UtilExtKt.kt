/*
 * Reads the current location from MyLocation and adds a null-safe check for the value 1.
 */
@file:JvmName("UtilExtKt")

package xyz.be.customer.utils.ext

import com.google.android.gms.maps.model.LatLng
import xyz.be.customer.newHome.utils.MyLocation

fun getCurrentLocation(): LatLng {
    return MyLocation.getLocation() ?: LatLng(MyLocation.getLatitude(), MyLocation.getLongitude())
}

fun Int?.isOne(): Boolean {
    return this?.let {
        this == 1
    } ?: false
}
