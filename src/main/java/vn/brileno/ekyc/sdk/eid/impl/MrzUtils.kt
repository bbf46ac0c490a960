/*
 * Builds the BAC inputs from MRZ fields: buildMrzData appends each field followed by its check
 * digit from computeCheckDigit, and truncateDocNumber trims the document number passed to the key.
 */
package vn.brileno.ekyc.sdk.eid.impl

object MrzUtils {

    /**
     * Computes the check digit for the supplied field using the weights 7, 3, 1.
     * Non-digit characters are ignored and only the first nine digits are counted.
     */
    @JvmStatic
    fun computeCheckDigit(input: String): String {
        val weights = listOf(7, 3, 1, 7, 3, 1, 7, 3, 1)
        // Digits are paired with the weights by zip, so digits past the ninth are dropped; for
        // "123" the sum is 1*7 + 2*3 + 3*1 = 16.
        val sum = input.mapNotNull { it.toString().toIntOrNull() }
            .zip(weights)
            .sumOf { (value, weight) -> value * weight }
        // For the sum 16 this gives "6"; an empty or digit-free input gives "0".
        return (sum % 10).toString()
    }

    /**
     * Builds the concatenated MRZ string used by BAC derivation:
     * [docNumber][checkDigit][dob][checkDigit][expiry][checkDigit]
     */
    @JvmStatic
    fun buildMrzData(id9: String, dob: String, expiryDate: String): String {
        return buildString {
            append(id9)
            append(computeCheckDigit(id9))
            append(dob)
            append(computeCheckDigit(dob))
            append(expiryDate)
            append(computeCheckDigit(expiryDate))
        }
    }

    /**
     * Returns the last nine characters of the document number, or the whole number if it is shorter.
     */
    @JvmStatic
    fun truncateDocNumber(docNumber: String): String {
        if (docNumber.length < 9) return docNumber
        return docNumber.substring(docNumber.length - 9)
    }
}
