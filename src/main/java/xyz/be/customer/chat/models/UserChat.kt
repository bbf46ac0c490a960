/*
 * Parcelable chat participant, mapped from JSON, that can be turned into a call participant for a
 * free call.
 */
package xyz.be.customer.chat.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import xyz.be.be_call.BeCallParticipant

@Parcelize
data class UserChat(
        @SerializedName("user_id") val userId: String,
        @SerializedName("user_name") val userName: String,
        @SerializedName("user_image") val userImage: String,
        @SerializedName("phone_no") val phoneNo: String,
        @SerializedName("is_sender") val isSender: Boolean
): Parcelable {

    /**
     * Builds the call participant from this user's id, name, image and phone, and always passes
     * true as the second argument.
     */
    fun mapToPeerFreeCallData(): BeCallParticipant {
        return BeCallParticipant(
                this.userId,
                true,
                this.userName,
                this.userImage,
                this.phoneNo
        )
    }
}
