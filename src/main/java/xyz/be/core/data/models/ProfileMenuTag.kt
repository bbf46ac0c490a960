/*
 * Lists the profile menu tags, each paired with a lowercase string value.
 */
package xyz.be.core.data.models

import java.util.Locale

enum class ProfileMenuTag(val value: String) {
    TRIP_SETTING("trip_setting"),

    SAVED_ADDRESS("saved_address"),

    EMERGENCY_CONTACT("emergency_contact"),

    INVOICE("invoice"),

    HELP_CENTER("help_center"),

    CALL_SUPPORT("call_support"),

    EMAIL_SUPPORT("email_support"),

    CHAT_SUPPORT("chat_support"),

    SETTING("setting"),

    LANGUAGE("language"),

    PASSWORD("password"),

    LOGOUT("logout"),

    FREECALL_SUPPORT("freecall_support"),

    PRESET_MESSAGE("preset_message"),

    LINKED_ACCOUNT("link_account"),

    BIOMETRIC("biometric"),

    DRIVE_WITH_BE("drive_with_be");

    /**
     * Builds the text from the constant name, not from value. LINKED_ACCOUNT gives linked_account
     * while its value is link_account, and lowercasing uses the root locale.
     */
    fun asString(): String {
        return this.name.lowercase(Locale.ROOT)
    }
}
