/*
 * Number formatting for display: a distance in metres as "850 m" or "1.2 km", and a decimal with
 * a fixed count of fraction digits.
 */
package xyz.be.utils

import java.text.DecimalFormat
import kotlin.math.roundToInt

fun formatDistance(distance: Double): String =
    if (distance < 1000.0) "${distance.roundToInt()} m" else DecimalFormat("#.#").format(distance / 1000.0) + " km"

@JvmName("formatDistanceOf")
fun Double.formatDistance(): String = formatDistance(this)

fun formatDecimal(value: Double, digits: Int): String = String.format("%.${digits}f", value)
