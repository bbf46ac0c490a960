/*
 * Parcelable list row for an emergency contact, built from either source type and carrying mutable
 * UI state for selection, divider and checkbox visibility. matches() supports search filtering by
 * comparing accent-stripped, lowercased text, and checkBoxIcon maps the selection flag to a
 * drawable. writeToParcel and createFromParcel must keep the same field order, including the 0/1
 * presence marker before the nested category.
 */
package xyz.be.customer.emergency.models

import android.os.Parcel
import android.os.Parcelable
import xyz.be.customer.R
import xyz.be.customer.datastructure.EmergencyContactData
import xyz.be.customer.emergency.component.stripDiacritics

data class ContactEmergency(
    val id: Int,
    val name: String,
    val phone: String,
    val categoryContactItem: CategoryContactItem?,
    var isSelected: Boolean = false,
    var isShowDivider: Boolean = false,
    var isShowCheckBox: Boolean = true,
) : Parcelable {
    constructor(item: EmergencyContactData.EmergencyContact) : this(item.id, item.name ?: "", item.phoneNo ?: "", CategoryContactItem(item))
    /**
     * The id comes from the bean's sort order, which is 0 for every ContactBean.
     */
    constructor(item: ContactBean) : this(item.getSortOrder(), item.name, item.phoneNo, CategoryContactItem(item))

    fun matches(text: String): Boolean {
        val name = stripDiacritics(this@ContactEmergency.name) ?: ""
        val phone = stripDiacritics(this@ContactEmergency.phone) ?: ""

        val search = stripDiacritics(text) ?: ""
        // Empty text never matches; otherwise "JOSE" matches a name "José" because both fold to
        // "jose".
        return text.length > 0 && name.contains(search) || text.length > 0 && phone.contains(search)
    }

    val checkBoxIcon: Int
        get() = when (isSelected) {
            false -> R.drawable.ic_dialog_checkbox_default
            else -> {
                R.drawable.ic_dialog_checkbox_selected
            }
        }

    // The category's id serves as the name, with an empty string when there is no category.
    val categoryName: String
        get() = this.categoryContactItem?.id ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(phone)
        // The marker records whether the nested item's two strings follow, since they are written
        // inline into this same parcel.
        if (categoryContactItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            categoryContactItem.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isShowDivider) 1 else 0)
        parcel.writeInt(if (isShowCheckBox) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactEmergency> {
        override fun createFromParcel(parcel: Parcel): ContactEmergency {
            // Kotlin evaluates these arguments left to right, so reads happen in exactly the order
            // writeToParcel wrote them.
            return ContactEmergency(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else CategoryContactItem.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ContactEmergency?> {
            return arrayOfNulls(size)
        }
    }


}
