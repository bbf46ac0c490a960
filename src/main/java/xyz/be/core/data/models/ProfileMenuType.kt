/*
 * Lists the kinds of profile menu entry, each with a lowercase string value.
 */
package xyz.be.core.data.models

enum class ProfileMenuType(val value: String) {
    NORMAL("normal"),

    DEEP_LINK("deep_link"),

    HTML("html"),

    URL("url"),

    URL_AUTHORIZE("url_authorize"),

    MARKDOWN("markdown"),

    SWITCH("switch");
}
