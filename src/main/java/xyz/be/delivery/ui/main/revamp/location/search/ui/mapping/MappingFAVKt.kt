/*
 * Converts a saved-contact response into favourite list items and keeps only the contacts that
 * have a contact id.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.mapping

import xyz.be.core.util.doubleOrZero
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItem
import xyz.be.model.remote.response.savedplace.SavedContactResponse

@Suppress("SpellCheckingInspection")
fun SavedContactResponse.toFavItems(): List<FavItem> {
    // A null savedContacts list yields an empty list. index is the position plus one, taken
    // before filtering, so a dropped contact leaves a gap: contacts at positions 0 and 2 with
    // position 1 lacking an id get index 1 and 3.
    return this.savedContacts?.mapIndexed { index, savedPlaceResponse ->
        savedPlaceResponse.contactId?.toInt()?.let {
            FavItem(
                address = savedPlaceResponse.address.orEmpty(),
                addressName = savedPlaceResponse.addressName.orEmpty(),
                floor = savedPlaceResponse.floor.orEmpty(),
                contactId = it,
                latitude = savedPlaceResponse.latitude.doubleOrZero(),
                longitude = savedPlaceResponse.longitude.doubleOrZero(),
                name = savedPlaceResponse.name ?: "Unknown",
                phoneNo = savedPlaceResponse.phoneNo.orEmpty(),
                distance = savedPlaceResponse.distance.doubleOrZero(),
                index = index + 1,
                placeId = savedPlaceResponse.placeId.orEmpty(),
                source = savedPlaceResponse.source.orEmpty()
            )
        }
    }?.filterNotNull()?.toList() ?: emptyList()
}
