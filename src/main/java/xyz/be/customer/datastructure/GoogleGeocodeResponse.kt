/*
 * Gson model of a geocoding reply: a status string and a list of results, each carrying address
 * components, geometry and display strings. A result can build a short street-level name:
 * streetNumber and route scan the address components, or split formatted_address on commas when
 * the component list is empty, and getAddressName joins the two or falls back to the caller's full
 * address. The nested classes are inner, so each instance holds a reference to its enclosing
 * response.
 */
package xyz.be.customer.datastructure

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import xyz.be.core.data.models.StructuredFormatting
import xyz.be.customer.utils.Utils

class GoogleGeocodeResponse {

    @SerializedName("status")
    @JvmField
    var status: String? = null

    @SerializedName("results")
    @JvmField
    var results: List<Results>? = null

    inner class Results {
        @SerializedName("address_components")
        var addressComponents: List<AddressComponent> = ArrayList()
            get() = (field as List<AddressComponent>?) ?: ArrayList()

        @SerializedName("display_name")
        var displayName: String? = null
        @SerializedName("label")
        var label: String? = null

        @SerializedName("formatted_address")
        @JvmField
        var formatted_address: String? = null

        @SerializedName("geometry")
        var geometry: Geometry? = null

        @Expose
        @SerializedName("type")
        var type: String? = null
            private set

        @Expose
        @SerializedName("vehicle_types")
        var vehicleTypes: List<String>? = null

        @SerializedName("structured_formatting")
        var structuredFormatting: StructuredFormatting? = null
            private set

        @SerializedName("place_id")
        var placeId: String? = null
            private set

        /**
         * The last component whose types include "street_number" or "premise" wins, and the result
         * is "" when none matches or its longName is empty. With no components it takes the first
         * comma piece instead, so "12 Main St, Springfield" gives "12 Main St".
         */
        private val streetNumber: String?
            get() {
                if (addressComponents.isNotEmpty()) {
                    var translatedReturn = ""
                    var streetNumber: String? = ""
                    for (i in addressComponents.indices) {
                        val types = ArrayList<String>()
                        for (j in addressComponents[i].types.indices) {
                            types.add(addressComponents[i].types[j])
                        }
                        if (types.contains("street_number") || types.contains("premise")) {
                            streetNumber = addressComponents[i].longName
                        }
                    }

                    if (!TextUtils.isEmpty(streetNumber)) {
                        translatedReturn += streetNumber
                    }

                    return translatedReturn
                } else {
                    val splits = TextUtils.split(formatted_address ?: "", ",")
                    return if (splits.isNotEmpty()) "" + splits[0].trim { it <= ' ' } else ""
                }
            }

        /**
         * With no components this is the second comma piece: "12 Main St, Springfield" gives
         * "Springfield", and an address without a comma gives "". Otherwise it is the longName of
         * the last component typed "route", or "" when there is none.
         */
        val route: String?
            get() {
                var translatedReturn = ""

                if (!addressComponents.isNotEmpty()) {
                    val splits = TextUtils.split(formatted_address ?: "", ",")
                    return if (splits.size > 1) splits[1].trim { it <= ' ' } else translatedReturn
                } else {
                    var route: String? = ""
                    for (i in addressComponents.indices) {
                        val types = ArrayList<String>()
                        for (j in addressComponents[i].types.indices) {
                            types.add(addressComponents[i].types[j])
                        }
                        if (types.contains("route")) {
                            route = addressComponents[i].longName
                        }
                    }

                    return if (!TextUtils.isEmpty(route)) {
                        route
                    } else {
                        translatedReturn
                    }
                }
            }

        /**
         * Returns "streetNumber route" only when Utils.isEmpty is false for both parts; otherwise
         * fullAddress comes back unchanged.
         */
        fun getAddressName(fullAddress: String): String {
            val streetNumber = this.streetNumber
            val route = this.route
            return if (!Utils.isEmpty(streetNumber) && !Utils.isEmpty(route)) {
                "$streetNumber $route"
            } else fullAddress
        }
    }

    inner class AddressComponent {

        @SerializedName("types")
        @Expose
        var types: List<String> = ArrayList()

        @SerializedName("long_name")
        @Expose
        var longName: String? = null

    }


    inner class Geometry {

        @SerializedName("location")
        var location: GeoLocation? = null
    }

    inner class GeoLocation {
        @SerializedName("lat")
        var lat: Double? = null
        @SerializedName("lng")
        var lng: Double? = null
    }
}
