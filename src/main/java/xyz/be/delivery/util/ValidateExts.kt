/*
 * Validates and normalizes phone number text. isValidPhone takes a target length from the raw
 * prefix via expectedPhoneLength, applies leading-zero rules, checks Android's Patterns.PHONE
 * through matchesPhonePattern, then compares lengths. normalizePhone strips formatting and
 * rewrites international and older prefixes into a 0-prefixed form, and validation sees normalized
 * text only if callers normalize first.
 */
package xyz.be.delivery.util

import android.util.Patterns

private val nonDigitPattern = "[^0-9]".toRegex()

/**
 * Check valid phone Number
 */
fun CharSequence?.isValidPhone(checkMinLength: Boolean): Boolean {
    if (this == null) return false
    // The target length comes from the raw prefix, e.g. "0912345678" gives 10 and "+84912345678"
    // gives 12.
    val expectedLength = expectedPhoneLength()
    val minLength = if (checkMinLength) 10 else 0
    // A target of 10 means a local number, which must start with exactly one 0.
    if (expectedLength == 10 && startsWith("00")) return false
    if (expectedLength == 10 && !startsWith("0")) return false

    if (!matchesPhonePattern()) return false
    // With checkMinLength the length may run from 10 up to the target; otherwise it must equal the
    // target exactly.
    return if (checkMinLength) length in minLength..expectedLength
    else length == expectedLength
}

/**
 * Converts to a local 0-prefixed number and maps old 11-digit prefixes to their current ones.
 */
fun CharSequence?.normalizePhone(): String {
    if (this == null || isBlank()) return ""

    // Keeps a leading plus and drops every other non-digit, so "+84 91-234-5678" becomes
    // "+84912345678" and then "0912345678" below.
    var cleaned = "${if (startsWith("+")) "+" else ""}${this.replace(nonDigitPattern, "")}"

    // Only the first matching branch applies, so longer prefixes must come before shorter ones,
    // and a rewritten country prefix is not remapped again, e.g. "+840162..." yields "0162...".
    cleaned = when {
        cleaned.startsWith("+840") -> "0${cleaned.substring(4)}"
        cleaned.startsWith("+84") -> "0${cleaned.substring(3)}"
        cleaned.startsWith("840") -> "0${cleaned.substring(3)}"
        cleaned.startsWith("84") -> "0${cleaned.substring(2)}"
        cleaned.startsWith("00") -> "0${cleaned.substring(2)}"

        // Four-character prefixes become three characters, so "01621234567" becomes "0321234567".
        cleaned.startsWith("0120") -> "070${cleaned.substring(4)}"
        cleaned.startsWith("0121") -> "079${cleaned.substring(4)}"
        cleaned.startsWith("0122") -> "077${cleaned.substring(4)}"
        cleaned.startsWith("0126") -> "076${cleaned.substring(4)}"
        cleaned.startsWith("0128") -> "078${cleaned.substring(4)}"

        cleaned.startsWith("0123") -> "083${cleaned.substring(4)}"
        cleaned.startsWith("0124") -> "084${cleaned.substring(4)}"
        cleaned.startsWith("0125") -> "085${cleaned.substring(4)}"
        cleaned.startsWith("0127") -> "081${cleaned.substring(4)}"
        cleaned.startsWith("0129") -> "082${cleaned.substring(4)}"

        cleaned.startsWith("0162") -> "032${cleaned.substring(4)}"
        cleaned.startsWith("0163") -> "033${cleaned.substring(4)}"
        cleaned.startsWith("0164") -> "034${cleaned.substring(4)}"
        cleaned.startsWith("0165") -> "035${cleaned.substring(4)}"
        cleaned.startsWith("0166") -> "036${cleaned.substring(4)}"
        cleaned.startsWith("0167") -> "037${cleaned.substring(4)}"
        cleaned.startsWith("0168") -> "038${cleaned.substring(4)}"
        cleaned.startsWith("0169") -> "039${cleaned.substring(4)}"

        cleaned.startsWith("0186") -> "056${cleaned.substring(4)}"
        cleaned.startsWith("0188") -> "058${cleaned.substring(4)}"

        cleaned.startsWith("0199") -> "059${cleaned.substring(4)}"
        else -> cleaned
    }
    return cleaned
}


fun CharSequence?.expectedPhoneLength(): Int {
    if (this == null || isBlank()) return 10
    // Counts include the plus sign and prefix digits, and "+8402" must be checked before "+840".
    return when {
        startsWith("+8402") -> 14
        startsWith("+840") || startsWith("+842") -> 13
        startsWith("+84") -> 12
        startsWith("8402") -> 13
        startsWith("840") || startsWith("842") -> 12
        startsWith("84") -> 11
        startsWith("02") -> 11
        else -> 10
    }
}



fun CharSequence.matchesPhonePattern(): Boolean {
    return Patterns.PHONE.matcher(this).matches()
}
