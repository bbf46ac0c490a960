/*
 * Holds a changed drop-off's address, cost and name, each optional and null by default.
 */
package xyz.be.model

data class ChangedDropOffInfoV2(
    val changedDropOffAddress: String? = null,
    val changedDropOffCost: Int? = null,
    val changedDropOffName: String? = null,
)
