/*
 * Holds a push message whose fields Gson fills from JSON, and passes it between Android components
 * as a Parcelable. Bitmaps loaded for the message are stored on the object, and the carousel items
 * in contentList are parsed from the raw contentString JSON only when first read. recycle() frees
 * the message's bitmaps and those of each item. writeToParcel and CREATOR must keep the same field
 * order. Neither carries bitmaps or the parsed list, so a received copy has no bitmaps and
 * rebuilds the list from contentString.
 */
package xyz.be.customer.cdp.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import xyz.be.customer.utils.gson.GsonUtils

/**
 * CDPNotification is the model class to hold the data to process and show
 * push messages. It implements the Parcelable interface so the data can be
 * passed around in parcels.
 */
data class CDPNotification(

    @SerializedName("category")
    var category: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("body")
    var body: String? = null,

    @SerializedName("media")
    var media: String? = null,

    @SerializedName("deep_link")
    var deepLink: String? = null,

    @SerializedName("content")
    var contentString: String? = null,

    /*
       This field holds the data of the types #1 & #4
       The meaning of these types is in the enum class
       InventoryType
     */
    @SerializedName("inventory_type")
    var inventoryType: InventoryType? = null,

    /*
        The next three fields hold the campaign id, name and source
     */
    @SerializedName("campaign_id")
    var campaignId: String? = null,

    @SerializedName("campaign_name")
    var campaignName: String? = null,

    @SerializedName("source")
    var source: String? = null

) : Parcelable {

    // These bitmaps are kept here so their memory can be released in recycle()

    var bitmapTitle: Bitmap? = null

    var bitmapContent: Bitmap? = null

    var bitmapMedia: Bitmap? = null

    var bitmapLargeIcon: Bitmap? = null

    // Parsed lazily from contentString on first access
    var contentList: MutableList<CDPViewerModel>? = null
        get() {
            // Parsing runs only while the backing field is null; once a list is stored,
            // contentString is not read again, so later changes to it are not reflected.
            if (field == null) {
                // The anonymous TypeToken subclass keeps the element type CDPViewerModel at
                // runtime, which a plain class literal would lose to erasure.
                field = GsonUtils.getGson().fromJson<MutableList<CDPViewerModel>>(
                    contentString,
                    object : TypeToken<MutableList<CDPViewerModel>>() {}.type
                )
            }
            return field
        }

    /**
     * Each bitmap is recycled and then nulled, so repeating the call does nothing more.
     */
    fun recycle() {
        bitmapTitle?.recycle()
        bitmapTitle = null

        bitmapContent?.recycle()
        bitmapContent = null

        bitmapMedia?.recycle()
        bitmapMedia = null

        bitmapLargeIcon?.recycle()
        bitmapLargeIcon = null

        // Reading contentList goes through the getter, so a contentString not yet parsed is parsed
        // here.
        contentList?.forEach { data ->
            data.recycle()
        }

        // Clearing leaves an empty list rather than null, so the getter will not parse
        // contentString again afterwards.
        contentList?.clear()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(media)
        parcel.writeString(deepLink)
        parcel.writeString(contentString)

        // Null is written as a lone 0; otherwise a 1 is followed by the constant's name. For
        // example, CAROUSEL_INVENTORY_TYPE writes 1 then "CAROUSEL_INVENTORY_TYPE".
        if (inventoryType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(inventoryType!!.name)
        }

        parcel.writeString(campaignId)
        parcel.writeString(campaignName)
        parcel.writeString(source)

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CDPNotification> =
            object : Parcelable.Creator<CDPNotification> {
                // Fields are read by position in the order writeToParcel wrote them, so reordering
                // either side shifts every later value.
                override fun createFromParcel(parcel: Parcel) = CDPNotification(
                    category = parcel.readString(),
                    title = parcel.readString(),
                    body = parcel.readString(),
                    media = parcel.readString(),
                    deepLink = parcel.readString(),
                    contentString = parcel.readString(),
                    inventoryType = when (parcel.readInt()) {
                        // Any flag other than 0 reads the name next and resolves it with valueOf,
                        // which throws IllegalArgumentException for a name that is not an
                        // InventoryType constant.
                        0 -> null
                        else -> InventoryType.valueOf(parcel.readString()!!)
                    },
                    campaignId = parcel.readString(),
                    campaignName = parcel.readString(),
                    source = parcel.readString()
                )

                override fun newArray(size: Int): Array<CDPNotification?> = arrayOfNulls(size)
            }
    }
}
