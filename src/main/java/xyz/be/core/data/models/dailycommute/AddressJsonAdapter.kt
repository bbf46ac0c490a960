/*
 * Reads and writes Address JSON with Moshi, mapping snake_case keys to constructor parameters.
 * fromJson stores each field in a nullable local and clears one mask bit for each string key it
 * sees. If all three string keys were read, it calls the primary constructor. Otherwise it calls
 * the synthetic defaults constructor, which gives the missing strings their empty-string defaults.
 * Latitude and longitude are required on both paths, and toJson always writes all five keys.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AddressJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Address>() {
    /**
     * The order here sets the indexes that selectName returns: 0 name, 1 label, 2 address, 3
     * latitude, 4 longitude.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("location_address_name", "location_address_label", "location_address", "latitude", "longitude")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "locationAddressName")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "latitude")
    /**
     * Holds the reflective constructor after its first lookup; being volatile, other threads see
     * the stored reference, and two threads racing only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Address>? = null

    override fun fromJson(reader: JsonReader): Address {
        var locationAddressName: String? = null
        var locationAddressLabel: String? = null
        var locationAddress: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        // Starts with every bit set; reading a string key clears bit 0, 1 or 2, and any bit still
        // set tells the synthetic constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a string key throws instead of falling back to the
                    // empty default.
                    locationAddressName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "locationAddressName", "location_address_name", reader
                    )
                    mask = mask and 0x0000001.inv()
                }
                1 -> {
                    locationAddressLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "locationAddressLabel", "location_address_label", reader
                    )
                    mask = mask and 0x0000002.inv()
                }
                2 -> {
                    locationAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "locationAddress", "location_address", reader
                    )
                    mask = mask and 0x0000004.inv()
                }
                // Coordinates leave the mask alone because they have no defaults; a missing one
                // fails below with missingProperty.
                3 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "latitude", "latitude", reader
                )
                4 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "longitude", "longitude", reader
                )
            }
        }
        reader.endObject()
        // -8 is -1 with its low three bits cleared, so all three string keys were read; a document
        // without the label leaves bit 1 set, giving -6 and the else branch.
        if (mask == -8) {
            // All parameters are present
            return Address(
                locationAddressName = locationAddressName as String,
                locationAddressLabel = locationAddressLabel as String,
                locationAddress = locationAddress as String,
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
            )
        } else {
            // Missing parameters take their defaults through the synthetic constructor
            val localConstructor = constructorRef ?:
            Address::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also {
                    constructorRef = it
                }
            // Arguments follow the looked-up signature: three strings, two primitive doubles, the
            // int mask and the null marker; unread strings are passed as null and replaced by
            // their defaults.
            return localConstructor.newInstance(
                locationAddressName,
                locationAddressLabel,
                locationAddress,
                latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                // default value mask
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Address?) {
        // Null values are rejected here; writing a nullable Address needs the adapter wrapped with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location_address_name")
        stringAdapter.toJson(writer, value.locationAddressName)
        writer.name("location_address_label")
        stringAdapter.toJson(writer, value.locationAddressLabel)
        writer.name("location_address")
        stringAdapter.toJson(writer, value.locationAddress)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Address)"
    }
}
