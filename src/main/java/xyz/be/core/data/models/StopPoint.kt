/*
 * Holds one trip stop with names, address, coordinates, place id, source string and an optional
 * Provider. Gson fills it from JSON, and it travels through Parcels. It can be built from a
 * SearchResult and turned back into one, and it derives a display name and a combined
 * provider/source tag. Parcel writing and CREATOR reading share a fixed field order, with a 0/1
 * presence int placed ahead of the provider's name.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import xyz.be.core.util.Provider
import xyz.be.customer.MyApplication

data class StopPoint(@SerializedName("address_name")
                     var addressName: String = "",
                     @SerializedName("address_label")
                     var addressLabel: String = "",
                     @SerializedName("location_address")
                     var address: String = "",
                     @SerializedName("latitude")
                     var latitude: Double = 0.0,
                     @SerializedName("longitude")
                     var longitude: Double = 0.0,
                     @SerializedName("place_id")
                     var placeId: String = "",
                     @SerializedName("source")
                     var source: String = "",
                     @SerializedName("provider")
                     var provider: Provider? = null

):Parcelable {

    /**
     * Both name fields receive the same getNameForText result for the application instance. Null
     * strings from the search result become empty strings, and a missing provider defaults to
     * AUTO_COMPLETE, so a stop built here never has a null provider.
     */
    constructor(searchResult: SearchResult) : this(
            searchResult.getNameForText(MyApplication.getInstance())
                    ?: "",
            searchResult.getNameForText(MyApplication.getInstance())
                    ?: "",
            searchResult.address ?: "",
            searchResult.latitude,
            searchResult.longitude,
            searchResult.placeId ?: "",
            searchResult.source ?: "",
            searchResult.provider ?: Provider.AUTO_COMPLETE
    ) {
    }

    // Same label as SearchResult.getProviderSource: "provider_source", or whichever one is non-empty.
    val providerSource: String
        @JvmName("getProviderSourceLabel") get() = listOf(provider?.asString().orEmpty(), source).filter { it.isNotEmpty() }.joinToString("_")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addressName)
        parcel.writeString(addressLabel)
        parcel.writeString(address)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(placeId)
        parcel.writeString(source)
        // Writes 0 when there is no provider, otherwise 1 followed by the provider's name, which
        // createFromParcel passes back to Provider.valueOf.
        parcel.writeInt(if (provider == null) 0 else 1)
        provider?.run {
            parcel.writeString(name)
        }
    }

    /**
     * Builds a fresh SearchResult and copies place id, address, coordinates, provider and source
     * onto it through its properties and setters.
     */
    fun convertToSearchResult(): SearchResult {
        val searchResult = SearchResult()
        searchResult.placeId = this.placeId
        searchResult.name = this.getName()
        searchResult.address = this.address
        searchResult.latitude = this.latitude
        searchResult.longitude = this.longitude
        searchResult.setProvider(this.provider)
        searchResult.setSourceStr(this.source)
        return searchResult
    }

    /**
     * Prefers the label and falls back to addressName only when the label is empty; both default
     * to empty strings, so the result can be empty.
     */
    fun getName(): String {
        return if (addressLabel.isEmpty()) {
            addressName
        } else {
            addressLabel
        }
    }

    /**
     * Joins the provider string and the source with a hyphen when both are non-empty, otherwise
     * returns whichever one is non-empty, or an empty string. For example, source "web" with no
     * provider gives "web", and both present gives "provider-web".
     */
    fun getProviderSource(): String {
        val provideStr = this.provider?.asString() ?: ""
        val sourceSTr = this.source

        val hasProviderAndSource = provideStr.isNotEmpty() && sourceSTr.isNotEmpty()

        val hasProvider = provideStr.isNotEmpty()

        return if (hasProviderAndSource) {
            "$provideStr-$sourceSTr"
        } else if (hasProvider) {
            provideStr
        } else if (sourceSTr.isNotEmpty()) {
            sourceSTr
        } else {
            ""
        }
    }

    companion object CREATOR : Parcelable.Creator<StopPoint> {
        /**
         * Reads in writeToParcel's order; the non-null assertions hold because every string field
         * is non-null when it is written.
         */
        override fun createFromParcel(parcel: Parcel): StopPoint {
            return StopPoint(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    (if (parcel.readInt() == 0) {
                        null
                    } else {
                        Provider.valueOf(parcel.readString()!!)
                    })
            )
        }

        override fun newArray(size: Int): Array<StopPoint?> {
            return arrayOfNulls(size)
        }
    }
}
