/*
 * Immutable note pairing a trip code with its purpose; both are non-null.
 */
package xyz.be.domain.entity

data class CorporateNoteEntity(
    val tripCode: String,
    val purpose: String,
)
