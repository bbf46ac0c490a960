/*
 * Mutable menu entry with defaults on every property, so it can be built with no arguments;
 * subMenu is untyped.
 */
package xyz.be.data.remote.dto

class ProfileMenuItem(
    var content: String? = null,
    var icon: String? = null,
    var isNew: Boolean = false,
    var name: String? = null,
    var tag: String? = null,
    var type: String? = null,
    var subMenu: List<ProfileMenuItem>? = null,
    var value: String? = null
)
