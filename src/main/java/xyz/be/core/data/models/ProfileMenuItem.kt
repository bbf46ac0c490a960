/*
 * Models a profile menu entry that may contain nested entries. Gson fills it from JSON, and
 * Android passes it between components as a Parcelable. writeToParcel and createFromParcel must
 * use exactly the same field order, and a 0/1 presence flag comes before each nullable int, list
 * or enum. Sub-menus are written with writeParcelable, so each child repeats this format.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class ProfileMenuItem(
    @SerializedName("content") var content: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("id") var id: Int? = null,
    @SerializedName("is_new") var isNew: Boolean = false,
    @SerializedName("name") var name: String? = null,
    @SerializedName("sub_menu") var subMenu: List<ProfileMenuItem>? = null,
    @SerializedName("tag") var tag: ProfileMenuTag? = null,
    @SerializedName("type") var type: ProfileMenuType? = null,
    @SerializedName("value") var value: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(icon)
        // Flag 0 means null and flag 1 means a value follows. For example, id 5 writes 1 and then
        // 5, and the reader checks the flag first.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        parcel.writeInt(if (isNew) 1 else 0)
        parcel.writeString(name)
        if (subMenu == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the children, so three children write 1, then 3, then three
            // parcelables.
            parcel.writeInt(subMenu!!.size)
            subMenu!!.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        if (tag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Enums are stored by constant name and restored with valueOf. Renaming a constant
            // stops older parcels from being read.
            parcel.writeString(tag!!.name)
        }
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type!!.name)
        }
        parcel.writeString(value)
    }

    class Creator : Parcelable.Creator<ProfileMenuItem> {

        override fun createFromParcel(parcel: Parcel): ProfileMenuItem {
            val content = parcel.readString()
            val icon = parcel.readString()
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val isNew = parcel.readInt() != 0
            val name = parcel.readString()

            // Items are kept as read, including null entries
            @Suppress("UNCHECKED_CAST")
            val subMenu = if (parcel.readInt() != 0) {
                // The range 1..n has n elements, so the count read just before decides how many
                // children are read. A count of 0 gives an empty list.
                1.rangeTo(parcel.readInt()).map { parcel.readParcelable<ProfileMenuItem>(ProfileMenuItem::class.java.classLoader) } as List<ProfileMenuItem>
            } else {
                null
            }

            val tag = if (parcel.readInt() == 0) null else ProfileMenuTag.valueOf(parcel.readString()!!)
            val type = if (parcel.readInt() == 0) null else ProfileMenuType.valueOf(parcel.readString()!!)
            val value = parcel.readString()

            return ProfileMenuItem(
                content,
                icon,
                id,
                isNew,
                name,
                subMenu,
                tag,
                type,
                value
            )
        }

        override fun newArray(size: Int): Array<ProfileMenuItem?> {
            return arrayOfNulls(size)
        }


    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileMenuItem> = Creator()
    }
}
