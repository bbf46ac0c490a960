/*
 * An extra ride service chosen for a Be Now booking and passed along with it.
 */
package xyz.be.domain.entity

class RideServiceEntity
