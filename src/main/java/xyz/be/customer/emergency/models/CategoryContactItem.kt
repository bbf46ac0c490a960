/*
 * Parcelable category label built from either emergency-contact source. Both constructors pass the
 * same capitalize() result as id and name, so the two fields hold equal values when built that
 * way. Parcel writing and reading use the same two-string order.
 */
package xyz.be.customer.emergency.models

import android.os.Parcel
import android.os.Parcelable
import xyz.be.customer.datastructure.EmergencyContactData
import xyz.be.customer.emergency.component.capitalize

data class CategoryContactItem(
    val id: String,
    val name: String
): Parcelable {
    /**
     * A null name gives two empty strings, and "alice" gives "A" for both id and name.
     */
    constructor(item: EmergencyContactData.EmergencyContact) : this(item.name?.capitalize() ?: "", item.name?.capitalize() ?: "")
    constructor(item: ContactBean) : this(item.name.capitalize(), item.name.capitalize())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "CategoryContactItem(id=$id, name=$name)"
    }

    companion object CREATOR : Parcelable.Creator<CategoryContactItem> {
        override fun createFromParcel(parcel: Parcel): CategoryContactItem {
            return CategoryContactItem(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CategoryContactItem?> {
            return arrayOfNulls(size)
        }
    }


}
