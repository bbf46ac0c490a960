/*
 * Plain phone contact whose equality depends only on the phone number, compared
 * case-insensitively; name and country code are ignored.
 */
package xyz.be.customer.emergency.models

class ContactBean (
    val name: String,
    val phoneNo: String,
    val countryCode: String,
) {
    /**
     * Never reassigned in this class, so getSortOrder always returns 0.
     */
    private var sortOrder: Int = 0

    fun getSortOrder(): Int = sortOrder

    override fun equals(other: Any?): Boolean {
        return try {
            other is ContactBean && other.phoneNo.equals(phoneNo, true)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun hashCode(): Int {
        return phoneNo.map { it.uppercaseChar().lowercaseChar() }.hashCode()
    }

    override fun toString(): String {
        return name
    }
}
