/*
 * Carries an entry point's display fields, load state and optional error, and flattens them into a
 * Parcel; writeToParcel and createFromParcel must handle the fields in the same order.
 */
package xyz.be.customer.newHome.uimodel

import android.os.Parcel
import android.os.Parcelable

data class BeOneEntryPointUiState(
    val icon: String,
    val content: String,
    val deeplink: String,
    val balance: String,
    val isShowBalance: Boolean,
    val state: UiState,
    val error: Throwable?
) : Parcelable {
    enum class UiState {
        LOADING, ERROR, DISABLE, SUCCESS
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(icon)
            writeString(content)
            writeString(deeplink)
            writeString(balance)
            // The boolean is written as an int, 1 or 0, and any nonzero value reads back as true.
            writeInt(if (isShowBalance) 1 else 0)
            // The enum is written by name and restored with valueOf, which throws if the name
            // matches no constant.
            writeString(state.name)
            writeSerializable(error)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BeOneEntryPointUiState> {
        override fun createFromParcel(parcel: Parcel): BeOneEntryPointUiState {
            return with(parcel) {
                BeOneEntryPointUiState(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt() != 0,
                    UiState.valueOf(readString()!!),
                    readSerializable() as Throwable?
                )
            }

        }

        override fun newArray(size: Int): Array<BeOneEntryPointUiState?> {
            return arrayOfNulls(size)
        }
    }
}
