/*
 * Holds one delivery stop (coordinates, address text, contact details and parcel options) and
 * moves it between Android components through hand-written Parcelable code. The secondary
 * constructor reads fields in exactly the order writeToParcel writes them, so any added, removed
 * or reordered field must change both places together. Nullable Booleans and the goods list are
 * written as a presence flag followed by the value. Computed properties derive display labels, a
 * LatLng and a provider tag from the stored fields, and CREATOR links the parcel constructor to
 * Android's unmarshalling.
 */
package xyz.be.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import xyz.be.model.delivery.GoodsType

/**
 * id, maskCod, groupThemeId and giftThemeThumb are non-null and are read back through
 * checkNotNull, so they must stay non-nullable or the parcel constructor would have to change.
 */
data class DeliveryRequest(
    val latitude: Double,
    val longitude: Double,
    val address: String,
    val addressName: String?,
    val addressLabel: String?,
    val notes: String? = null,
    val name: String?,
    val phoneNo: String?,
    val isSender: Boolean = true,
    val cod: Int = 0,

    val commodityClassification: List<GoodsType>? = null,
    val source: String? = null,
    val placeId: String? = null,

    val id: String = "",
    val maskCod: String = "",
    val isAnonymous: Boolean? = null,
    val giftNote: String? = null,
    val themeId: String? = null,
    val isGift: Boolean? = null,
    val isBulkyPackage: Boolean? = null,
    val useSmsService: Boolean? = null,
    val floor: String? = null,

    val groupThemeId: String = "",
    val giftThemeThumb: String = "",

    val keepBulkyFee: Boolean = false,

    val provide: PADProvider? = null,
    val place: PADProvider? = null,

    val useDoorToDoorService: Boolean? = null,
    val highlight: Boolean = false,
    val canEditFav: Boolean = true,
    val isCheckFavorite: Boolean = false,
    val isRoundTrip: Boolean? = null,
    val goodsTypeOtherDetail: String? = null,
) : Parcelable {
    /**
     * Returns the label only when it differs from the full address text, so a label that merely
     * repeats the address yields null; a null label also yields null.
     */
    val addressLabelV2: String?
        get() = if (addressLabel != address) addressLabel else null

    /**
     * Picks the first non-blank of label, then name, then address: a label of " " and a name of
     * "Home" gives "Home", and with both blank the raw address is returned.
     */
    val addressNameLabel: String
        get() = if (addressLabel.isNullOrBlank().not()) {
            // This branch is only taken for a non-null label, so orEmpty never substitutes
            // anything and only gives the expression a non-null type.
            addressLabel.orEmpty()

        } else if (addressName.isNullOrBlank().not()) {
            addressName.orEmpty()
        } else {
            address
        }

    fun latlng(): LatLng = LatLng(latitude, longitude)

    /**
     * False for both an empty and a whitespace-only address.
     */
    val hasAddress: Boolean
        get() = address.isNotBlank()

    // Label of the address provider; place detail and geocode results carry the source as suffix
    val provideName: String
        get() = when (provide) {
            // The source is appended even when null, so a missing source produces "place_detail_"
            // with nothing after the underscore.
            PADProvider.PLACE_DETAIL -> "place_detail_${source.orEmpty()}"
            PADProvider.GEOCODE -> "geocode_${source.orEmpty()}"
            PADProvider.AUTO_SNAP -> "auto_snap"
            PADProvider.SUGGESTION -> "suggestion"
            PADProvider.FAV_ADDRESS -> "favorite_address"
            // A missing provider is reported the same as a saved address.
            PADProvider.SAVED_ADDRESS, null -> "saved_address"
        }

    /**
     * Reads fields in the same sequence writeToParcel writes them; checkNotNull throws
     * IllegalStateException if a required string slot held null.
     */
    constructor(parcel: Parcel) : this(
        latitude = parcel.readDouble(),
        longitude = parcel.readDouble(),
        address = checkNotNull(parcel.readString()),
        addressName = parcel.readString(),
        addressLabel = parcel.readString(),
        notes = parcel.readString(),
        name = parcel.readString(),
        phoneNo = parcel.readString(),
        isSender = parcel.readInt() != 0,
        cod = parcel.readInt(),
        commodityClassification = if (parcel.readInt() == 0) null else mutableListOf<GoodsType>().apply {
            // The element count comes first and each GoodsType is rebuilt through its own CREATOR,
            // mirroring the size-then-elements layout written for commodityClassification.
            repeat(parcel.readInt()) {
                add(GoodsType.CREATOR.createFromParcel(parcel))
            }
        },
        source = parcel.readString(),
        placeId = parcel.readString(),
        id = checkNotNull(parcel.readString()),
        maskCod = checkNotNull(parcel.readString()),
        isAnonymous = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        giftNote = parcel.readString(),
        themeId = parcel.readString(),
        isGift = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        isBulkyPackage = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        useSmsService = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        floor = parcel.readString(),
        groupThemeId = checkNotNull(parcel.readString()),
        giftThemeThumb = checkNotNull(parcel.readString()),
        keepBulkyFee = parcel.readInt() != 0,
        provide = parcel.readParcelable(
            DeliveryRequest::class.java.classLoader
        ),
        place = parcel.readParcelable(
            DeliveryRequest::class.java.classLoader
        ),
        useDoorToDoorService = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        highlight = parcel.readInt() != 0,
        canEditFav = parcel.readInt() != 0,
        isCheckFavorite = parcel.readInt() != 0,
        isRoundTrip = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        goodsTypeOtherDetail = parcel.readString(),
    )

    /**
     * Nullable Booleans take one int 0 when null, or a 1 followed by 0 or 1 for the value; isGift
     * = false is written as 1, 0 and isGift = null as a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(address)
        parcel.writeString(addressName)
        parcel.writeString(addressLabel)
        parcel.writeString(notes)
        parcel.writeString(name)
        parcel.writeString(phoneNo)
        parcel.writeInt(if (isSender) 1 else 0)
        parcel.writeInt(cod)
        // The leading 0 or 1 tells the reader whether a size and elements follow, which keeps a
        // null list distinct from an empty one.
        if (commodityClassification == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(commodityClassification.size)
            commodityClassification.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(source)
        parcel.writeString(placeId)
        parcel.writeString(id)
        parcel.writeString(maskCod)
        if (isAnonymous == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isAnonymous) 1 else 0)
        }
        parcel.writeString(giftNote)
        parcel.writeString(themeId)
        if (isGift == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isGift) 1 else 0)
        }

        if (isBulkyPackage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isBulkyPackage) 1 else 0)
        }
        if (useSmsService == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (useSmsService) 1 else 0)
        }
        parcel.writeString(floor)
        parcel.writeString(groupThemeId)
        parcel.writeString(giftThemeThumb)
        parcel.writeInt(if (keepBulkyFee) 1 else 0)
        // Written with writeParcelable, so the constructor must read them back with readParcelable
        // and a class loader that can resolve PADProvider.
        parcel.writeParcelable(provide, flags)
        parcel.writeParcelable(place, flags)
        if (useDoorToDoorService == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (useDoorToDoorService) 1 else 0)
        }
        parcel.writeInt(if (highlight) 1 else 0)
        parcel.writeInt(if (canEditFav) 1 else 0)
        parcel.writeInt(if (isCheckFavorite) 1 else 0)
        if (isRoundTrip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isRoundTrip) 1 else 0)
        }
        parcel.writeString(goodsTypeOtherDetail)
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcel looks for
         * the creator when it rebuilds this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryRequest> =
            object : Parcelable.Creator<DeliveryRequest> {
                override fun createFromParcel(parcel: Parcel): DeliveryRequest {
                    return DeliveryRequest(parcel)
                }

                // Gives an array of the requested size filled with nulls, for Parcel to populate
                // when reading an array of requests.
                override fun newArray(size: Int): Array<DeliveryRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
