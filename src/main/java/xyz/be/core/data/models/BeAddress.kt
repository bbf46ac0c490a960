/*
 * Splits a name and address pair into a display label and the remaining text when the address
 * begins with the name.
 */
package xyz.be.core.data.models

data class BeAddress(val name: String, val address: String) {

    val labelAddress: String
        get() {
            if (address.indexOf(name) == 0 && name.isNotEmpty() && name != address) {
                // For name "Home" and address "Home St 5, City", labelName gives "Home St 5", so
                // stripping it and then ", " leaves "City".
                return address.removePrefix(labelName).removePrefix(", ").trim()
            }
            return address
        }

    val labelName: String
        get() {
            if (name.isEmpty() || name == address || address.indexOf(name) == 0) {
                return address.split(",")[0].trim()
            }
            return name
        }

    val shortName: String
        get() {
            // Repeats labelName's rule exactly, so the two always return the same text.
            if (name.isEmpty() || name == address || address.indexOf(name) == 0) {
                return address.split(",")[0].trim()
            }
            return name
        }
}
