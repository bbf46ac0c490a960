/*
 * Models a reply listing emergency contacts, with the status read from either flag or code and the
 * text from either message or error.
 */
package xyz.be.customer.datastructure

import com.google.gson.annotations.SerializedName

class EmergencyContactData {
    @SerializedName(value = "flag", alternate = arrayOf("code"))
    var flag: Int = 0

    @SerializedName(value = "message", alternate = arrayOf("error"))
    var message: String? = null

    @SerializedName("emergency_contacts")
    @JvmField
    var emergencyContacts: MutableList<EmergencyContact>? = null

    class EmergencyContact {
        @SerializedName("id")
        var id: Int = 0

        @SerializedName("name")
        var name: String? = null

        @SerializedName("country_code")
        var countryCode: String? = null

        @SerializedName("phone_no")
        var phoneNo: String? = null

        /**
         * Two contacts count as equal when their ids match, whatever their names or numbers; a
         * null or non-EmergencyContact argument makes the cast throw, which is caught, printed and
         * answered with false.
         */
        override fun equals(other: Any?): Boolean {
            return try {
                val emergencyContact:EmergencyContact = other as EmergencyContact
                if (emergencyContact.id == this.id) {
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }


}
