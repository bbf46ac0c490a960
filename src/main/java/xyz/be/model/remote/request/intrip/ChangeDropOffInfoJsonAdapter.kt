/*
 * Converts ChangeDropOffInfo to and from JSON with Moshi. Writing always emits all six keys.
 * Reading matches keys against a fixed option list, skips unknown keys and records in a bitmask
 * which fields appeared. When all six appeared, the normal constructor is called. Otherwise the
 * Kotlin defaults constructor is looked up by reflection once, cached and handed the mask, so
 * absent fields take their declared defaults.
 */
package xyz.be.model.remote.request.intrip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ChangeDropOffInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ChangeDropOffInfo>() {

    /**
     * The order here fixes the indices that selectName returns, and the when branches in fromJson
     * depend on that order; both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "address",
        "address_label",
        "address_name",
        "address_info",
        "latitude",
        "longitude"
    )

    /**
     * One nullable adapter serves all four string fields, and the next one serves both
     * coordinates.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "address")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    /**
     * Volatile so that a constructor cached by one thread is visible to others; two racing threads
     * at worst both look it up and store equal values.
     */
    @Volatile
    private var constructorRef: Constructor<ChangeDropOffInfo>? = null
    override fun toString(): String =
        buildString(39) { append("GeneratedJsonAdapter(").append("ChangeDropOffInfo").append(')') }

    override fun toJson(writer: JsonWriter, ChangeDropOffInfo: ChangeDropOffInfo?) {
        // A null value throws, so callers who want to write JSON null must wrap the adapter with
        // nullSafe.
        ChangeDropOffInfo ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("address")
        // Every key is written even when its value is null; how the null itself is emitted is left
        // to the writer.
        nullableStringAdapter.toJson(writer, ChangeDropOffInfo.address)

        writer.name("address_label")
        nullableStringAdapter.toJson(writer, ChangeDropOffInfo.addressLabel)

        writer.name("address_name")
        nullableStringAdapter.toJson(writer, ChangeDropOffInfo.addressName)

        writer.name("address_info")
        nullableStringAdapter.toJson(writer, ChangeDropOffInfo.floor)

        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, ChangeDropOffInfo.latitude)

        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, ChangeDropOffInfo.longitude)

        writer.endObject()
    }


    override fun fromJson(reader: JsonReader): ChangeDropOffInfo {
        var address: String? = null
        var addressLabel: String? = null
        var addressName: String? = null
        var floor: String? = null
        var latitude: Double? = null
        var longitude: Double? = null

        // Starts with every bit set, and reading the key at option index i clears bit i. For
        // example, reading only address and latitude clears bits 0 and 4, leaving 0xFFFFFFEE.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra server fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A key present with a JSON null still clears its bit, so the field counts as
                    // explicitly set; since the default is also null, the result is the same.
                    address = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000001.inv())
                }

                1 -> {
                    addressLabel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002.inv())
                }

                2 -> {
                    addressName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004.inv())
                }

                3 -> {
                    floor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000008.inv())
                }

                4 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000010.inv())
                }

                5 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000020.inv())
                }
            }
        }
        reader.endObject()
        // This value has all bits set except the low six, which means every one of the six keys
        // was seen.
        if (mask0 == 0xFFFFFFC0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ChangeDropOffInfo(
                address = address,
                addressLabel = addressLabel,
                addressName = addressName,
                floor = floor,
                latitude = latitude,
                longitude = longitude
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: ChangeDropOffInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The set bits of the mask tell the defaults constructor which arguments to replace
            // with declared defaults, and the trailing null fills its marker parameter.
            return localConstructor.newInstance(
                address,
                addressLabel,
                addressName,
                floor,
                latitude,
                longitude,
                mask0,
                null
            )
        }

    }
}
