/*
 * Holds two required flags; not being a data class, it compares by identity.
 */
package xyz.be.data.remote.dto

class StatusTranslate
(
    val allowTranslate : Boolean,
    val status: Boolean
)
