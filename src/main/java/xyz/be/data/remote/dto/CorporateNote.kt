/*
 * Pairs a required trip code and purpose; as a plain class, its equality is by reference.
 */
package xyz.be.data.remote.dto

class CorporateNote(
    val tripCode: String,
    val purpose: String
)
