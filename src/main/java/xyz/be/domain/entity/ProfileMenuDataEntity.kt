/*
 * Mutable holder for a nullable, untyped menu list, compared by reference.
 */
package xyz.be.domain.entity

class ProfileMenuDataEntity(var menu:List<*>?)
