/*
 * Carries the texts and links for a campaign screen: a background URL, a web title, campaign info,
 * button text and a campaign URL. Gson maps them from JSON, and @Expose keeps them included when
 * Gson is built to skip fields without that annotation. As a Parcelable, it writes the five
 * strings in declaration order and reads them back in the same order through the private
 * constructor.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

data class DriverUpModel(
    @field:Expose
    @com.google.gson.annotations.SerializedName(
        value = "background_url"
    )
    var backgroundUrl: String,
    @field:Expose
    @com.google.gson.annotations.SerializedName(
        value = "driver_up_web_title"
    )
    var webTitle: String,
    @field:Expose
    @com.google.gson.annotations.SerializedName(
        value = "campaign_info"
    )
    var campaignInfo: String,
    @field:Expose
    @com.google.gson.annotations.SerializedName(
        value = "button_text"
    )
    var buttonText: String,
    @field:Expose
    @com.google.gson.annotations.SerializedName(
        value = "campaign_url"
    )
    var campaignUrl: String
) : Parcelable {


    /**
     * Every property is non-null, so each read uses !!; a null string in the parcel throws
     * NullPointerException here instead of building a model with a missing value.
     */
    private constructor(parcel: Parcel) : this(
        backgroundUrl = parcel.readString()!!,
        webTitle = parcel.readString()!!,
        campaignInfo = parcel.readString()!!,
        buttonText = parcel.readString()!!,
        campaignUrl = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundUrl)
        parcel.writeString(webTitle)
        parcel.writeString(campaignInfo)
        parcel.writeString(buttonText)
        parcel.writeString(campaignUrl)
    }

    override fun describeContents(): Int  = 0

    companion object CREATOR : Parcelable.Creator<DriverUpModel> {
        override fun createFromParcel(parcel: Parcel): DriverUpModel = DriverUpModel(parcel)
        override fun newArray(size: Int): Array<DriverUpModel?> = arrayOfNulls(size)
    }
}
