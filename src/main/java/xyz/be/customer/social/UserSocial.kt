/*
 * Profile handed to listeners after login; Gson maps userId, userName, userImage and userEmail to
 * keys id, name, picture, email.
 */
package xyz.be.customer.social

import com.google.gson.annotations.SerializedName

data class UserSocial(
    @SerializedName("id") private val userId: String?,
    val userToken: String,
    @SerializedName("name") val userName: String?,
    @SerializedName("picture") private val userImage: String?,
    @SerializedName("email") val userEmail: String?,
    val socialType: SocialType
)
