/*
 * Wraps a BeOneEntryPointUiState as a profile menu entry that can travel in a Parcel, and the
 * parcel holds only the wrapped state's fields.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable
import xyz.be.customer.newHome.uimodel.BeOneEntryPointUiState

class BeOneMenuItem : ProfileMenuItem, Parcelable {
    val data: BeOneEntryPointUiState

    constructor(data: BeOneEntryPointUiState) {
        this.data = data
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nothing of this class's own is written, so createFromParcel can pass the parcel straight
        // to BeOneEntryPointUiState.CREATOR. Any field added to this class must be written here
        // and read back there in the same order.
        data.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeOneMenuItem> = object : Parcelable.Creator<BeOneMenuItem> {
            override fun createFromParcel(parcel: Parcel): BeOneMenuItem {
                return BeOneMenuItem(
                    BeOneEntryPointUiState.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<BeOneMenuItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
