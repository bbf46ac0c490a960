/*
 * Gson envelope that wraps UserTierNameData under the JSON key data, alongside a numeric code,
 * flag and message. code and flag default to 0 when the JSON omits them, and data and message
 * default to null.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName

data class UserTierNameResponse (
    @SerializedName("code")
    private var code: Int = 0,

    @SerializedName("flag")
    private var flag: Int = 0,

    @JvmField
    @SerializedName("data")
    var data: UserTierNameData? = null,

    @SerializedName("message")
    private var message: String? = null,
)
 {
  fun getCode():Int{
   return code
  }
  fun  getFlag():Int{
   return flag
  }
  fun getMessage():String?{
   return message
  }
  fun setCode(code:Int){
   this.code=code
  }
  fun setFlag(flag: Int){
   this.flag=flag
  }

  fun setMessage(message: String?){
   this.message=message
  }

  /**
   * Prints code, data and message but leaves out flag; data is rendered by UserTierNameData's own
   * toString.
   */
  override fun toString(): String {
   return "UserProfileResponse{" +
           "code = '" + code + '\'' +
           ",data = '" + data + '\'' +
           ",message = '" + message + '\'' +
           "}"
  }
 }
