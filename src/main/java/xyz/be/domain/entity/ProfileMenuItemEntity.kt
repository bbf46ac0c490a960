/*
 * Profile menu entry with mutable, defaulted fields: empty strings, isNew false and an empty
 * untyped subMenu.
 */
package xyz.be.domain.entity

class ProfileMenuItemEntity(
    var content: String? = "",
    var icon: String? ="",
    var isNew: Boolean = false,
    var name: String? = "",
    var tag: String? = "",
    var type: String? = "",
    var subMenu: List<*>? = emptyList<Any>(),
    var value: String? = ""
)
