/*
 * Describes one carousel item parsed from a notification's content JSON, with Gson mapping "body"
 * to content and "image" to media. Bitmaps are attached after parsing and freed through recycle().
 * Only the four string fields cross a Parcel.
 */
package xyz.be.customer.cdp.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CDPViewerModel(

    @SerializedName("title")
    val title: String?,

    @SerializedName("body")
    val content: String?,

    @SerializedName("image")
    val media: String?,

    @SerializedName("deep_link")
    val link: String?

) : Parcelable {

    // This Bitmap is to manage the images memory
    var bitmapTitle: Bitmap? = null

    // This Bitmap is to manage the images memory
    var bitmapContent: Bitmap? = null

    // This Bitmap is to manage the images memory
    var bitmapMedia: Bitmap? = null

    /**
     * Each bitmap is recycled and then nulled, so a second call does nothing more and the memory
     * is no longer reachable from here.
     */
    fun recycle() {
        bitmapTitle?.recycle()
        bitmapTitle = null

        bitmapContent?.recycle()
        bitmapContent = null

        bitmapMedia?.recycle()
        bitmapMedia = null
    }

    override fun describeContents(): Int = 0

    /**
     * Bitmaps are not written, so an unparceled copy starts with all three null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(media)
        parcel.writeString(link)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CDPViewerModel> =
            object : Parcelable.Creator<CDPViewerModel> {
                // Values are read in the order writeToParcel wrote them (title, content, media,
                // link), so both sides must change together.
                override fun createFromParcel(source: Parcel): CDPViewerModel {
                    return CDPViewerModel(
                        title = source.readString(),
                        content = source.readString(),
                        media = source.readString(),
                        link = source.readString()
                    )
                }

                override fun newArray(size: Int): Array<CDPViewerModel?> = arrayOfNulls(size)

            }
    }
}
