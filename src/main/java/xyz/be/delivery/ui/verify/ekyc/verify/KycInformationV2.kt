/*
 * Holds a KYC status with an optional rejection reason and rejection case, so it can be passed
 * between Android components as a Parcelable. An instance is built either directly or from a fetch
 * response. Equality and hashing compare all three fields by value. The parcel form writes the
 * status enum name and then the two strings, and Creator reads them back in the same order.
 */
package xyz.be.delivery.ui.verify.ekyc.verify

import android.os.Parcel
import android.os.Parcelable
import xyz.be.data.remote.dto.FetchKycResponse

class KycInformationV2 (
    val status : KycStatusV2,
    val rejectedReason: String?,
    val rejectedCase: String?
) : Parcelable {

    /**
     * The response's raw status goes through KycStatusV2.fromValue, while the parcel form uses the
     * enum name. These are two different encodings of the same field.
     */
    constructor(data: FetchKycResponse) : this (KycStatusV2.fromValue(data.status), data.rejectedReason, data.rejectedCase)

    override fun toString(): String {
        return "KycInformationV2(status=$status, rejectedReason=$rejectedReason, rejectedCase=$rejectedCase)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other === null || other !is KycInformationV2) return false
        if (status != other.status) return false
        if (rejectedReason != other.rejectedReason) return false
        if (rejectedCase != other.rejectedCase) return false
        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // A null field contributes 0. The 31 multiplier folds the fields in order, matching the
        // equals comparison.
        result = 31 * result + (rejectedReason?.hashCode() ?: 0)
        result = 31 * result + (rejectedCase?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must mirror createFromParcel exactly. Adding a field means changing both
        // in step.
        parcel.writeString(status.name)
        parcel.writeString(rejectedReason)
        parcel.writeString(rejectedCase)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<KycInformationV2> {
        override fun createFromParcel(parcel: Parcel): KycInformationV2 {
            return KycInformationV2(
                KycStatusV2.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<KycInformationV2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KycInformationV2> = Creator()
    }
}
