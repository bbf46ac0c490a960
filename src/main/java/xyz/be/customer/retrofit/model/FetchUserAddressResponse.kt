/*
 * Gson model for an address list reply, holding a status flag, an id, a message and the saved
 * addresses.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import kotlin.jvm.JvmField
import xyz.be.core.data.models.SearchResult

class FetchUserAddressResponse {
    /**
     * The setters are private, so only Gson fills these fields, through reflection.
     */
    @SerializedName("flag")
    var flag: Int? = null
        private set

    @SerializedName("id")
    var id: Int? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    /**
     * Starts as an empty list, so a reply without addresses leaves it empty rather than null.
     */
    @SerializedName("addresses")
    @JvmField
    val addresses: List<SearchResult> = ArrayList()
}
