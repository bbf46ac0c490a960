/*
 * Holds one location entry for display: place name, saved label, address text, latitude, distance,
 * contact details, identifiers, source, provider and floor. It is Parcelable so it can travel
 * inside Android bundles. Defaults let callers omit the optional parts, which leaves latitude and
 * distance at 0.0 and id at 0.
 */
package xyz.be.delivery.ui.addrecipient.picklocation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import xyz.be.model.PADProvider

/**
 * Parcelize builds the parcel code from the primary constructor, so every property, including type
 * and provider, must be a type it can write.
 */
@Parcelize
class SuggestLocationDisplay(
    // name of place
    val name: String?,
    // label save place
    val label: String?,
    // address of place
    val location: String,
    // lat of place
    val lat: Double = 0.0,
    // type of place suggest, work, home,
    val type: LocationType,
    // distance
    val distance: Double = 0.0,
    // place id google or address id pad
    val placeId: String? = null,
    // name of customer
    val userName: String? = null,
    // phone of customer
    val phoneNo: String? = null,
    // hide edit phone & name
    val expanded: Boolean = true,
    // address id cms
    val id: Int? = 0,
    val source: String? = null,
    val provider: PADProvider,
    val floor: String? = null,
) : Parcelable
