/*
 * Immutable record of a name, a code, an integer number and an amount kept as text.
 */
package xyz.be.data.remote.dto

data class TenorDTO(
    val name: String,
    val code: String,
    val number: Int,
    val amountPayable: String
)
