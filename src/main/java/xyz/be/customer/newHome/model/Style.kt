/*
 * Maps a style string from data to one of three text-style constants by exact value match.
 */
package xyz.be.customer.newHome.model

enum class Style(val value: String) {
    NORMAL("normal"),
    BOLD("bold"),
    LINK("link");

    companion object {
        // Falls back to NORMAL when no style matches the given value
        fun getTypeByValue(value: String?): Style {
            // The match is case-sensitive, so "Bold" or "BOLD" also resolves to NORMAL.
            for (type in Style.values()) {
                if (type.value == value) {
                    return type
                }
            }
            return NORMAL
        }
    }
}
