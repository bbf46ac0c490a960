/*
 * One tenor option with name, code, number and payable amount text.
 */
package xyz.be.domain.entity

data class TenorEntity(
    val name: String,
    val code: String,
    val number: Int,
    val amountPayable: String,
)
