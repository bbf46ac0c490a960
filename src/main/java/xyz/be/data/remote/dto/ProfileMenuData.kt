/*
 * Mutable wrapper around an untyped nullable menu list that can be reassigned.
 */
package xyz.be.data.remote.dto

class ProfileMenuData(
    var menu: List<ProfileMenu>?
)
