/*
 * Gson-mapped unpaid debt details: nullable unpaid session ids and an accompanying note.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class FareUnPaidDebtInfo(
    @SerializedName("unpaid_session_ids")
    val unpaidSessionIds: List<String>?,

    @SerializedName("note")
    val note: String?
)
