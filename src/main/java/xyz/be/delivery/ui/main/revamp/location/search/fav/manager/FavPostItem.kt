/*
 * Carries one contact queued for saving as a favourite, with value equality and a trimmed text
 * form. Equality covers every field except isChecked. The hash uses only six of those compared
 * fields, so equal items always hash alike.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.manager

class FavPostItem(
        private val addressId: String,
        val name: String,
        val phoneNo: String,
        val address: String,
        val addressInfo: String,
        val latitude: Double,
        val longitude: Double,
        private val addressName: String,
        val placeId: String,
        val source: String,
        private val isChecked: Boolean
) {

        /**
         * Items differing only in isChecked count as equal, and a subclass instance is never equal
         * because the runtime classes must match.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as FavPostItem

                if (addressId != other.addressId) return false
                if (name != other.name) return false
                if (phoneNo != other.phoneNo) return false
                if (address != other.address) return false
                if (addressInfo != other.addressInfo) return false
                if (latitude != other.latitude) return false
                if (longitude != other.longitude) return false
                if (addressName != other.addressName) return false
                if (placeId != other.placeId) return false
                if (source != other.source) return false

                return true
        }

        /**
         * Summing the hashes lets Int overflow wrap silently, and swapping values between fields
         * gives the same hash.
         */
        override fun hashCode(): Int {
                return name.hashCode() + phoneNo.hashCode() + address.hashCode() + addressInfo.hashCode() +
                        latitude.hashCode() + longitude.hashCode()
        }

        /**
         * Uses the default ", " separator, for example " A " with phone "1", address "X", empty
         * info and coordinates 1.0 and 2.0 gives "A, 1, X, , 1.0, 2.0".
         */
        override fun toString(): String {
                return listOf(name.trim(), phoneNo.trim(), address.trim(), addressInfo.trim(), latitude, longitude).joinToString()
        }
}
