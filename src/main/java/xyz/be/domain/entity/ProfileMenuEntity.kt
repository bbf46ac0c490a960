/*
 * Holds menu items as a reassignable, nullable list of unknown element type.
 */
package xyz.be.domain.entity

class ProfileMenuEntity(var items:List<*>?)
