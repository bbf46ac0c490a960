/*
 * Gson model holding a flag and ratings, each rating an untyped key-value map.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class RatingList(@SerializedName("flag") var flag : Int? = null,
                      @SerializedName("ratings") var ratings : List<HashMap<String, Any>>? = null

)
