/*
 * Mutable holder for a menu's items, kept as an untyped nullable list.
 */
package xyz.be.data.remote.dto

class ProfileMenu(
    var items: List<ProfileMenuItem>?
)
