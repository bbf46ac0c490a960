/*
 * Holds one promotion's numeric id, title and integer type value.
 */
package xyz.be.customer.store

data class Promotion(
    val id: Int,
    val title: String,
    val type: Int
)
