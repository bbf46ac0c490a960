/*
 * Reads and writes Delivery as a JSON object by hand, matching keys through a fixed option table
 * instead of reflecting on each call. fromJson collects each field into a local and records which
 * keys appeared in a bitmask. It then calls either the plain constructor or a cached defaults
 * constructor. toJson writes all seven keys in table order. Both directions share one String
 * adapter and one boxed Double adapter, built from the Moshi instance passed in.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeliveryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Delivery>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * must keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "address",
        "address_info",
        "latitude",
        "longitude",
        "name",
        "note",
        "phone_no"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "address")
    /**
     * The boxed Double type lets latitude and longitude be read and written as null.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet<Annotation>(), "latitude")

    @Volatile
    private var constructorRef: Constructor<Delivery>? = null

    /**
     * Capacity 30 is the exact length: 21 characters for the prefix, 8 for the name and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        StringBuilder(30).append(
        "GeneratedJsonAdapter("
        ).append("Delivery").append(')').toString()

    override fun fromJson(reader: JsonReader): Delivery {
        reader.beginObject()
        var address: String? = null
        var addressInfo: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var name: String? = null
        var note: String? = null
        var phoneNo: String? = null
        // All bits start set, and each key seen clears its bit, so a bit still set later tells the
        // constructor to use that parameter's default. An explicit JSON null still clears the bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed whole, name and value, so the reader stays
                    // positioned on the next member.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    address = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    addressInfo = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    note = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    phoneNo = stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
            }
        }
        reader.endObject()
        // With all seven keys present the low seven bits are cleared, leaving -128. Example: with
        // only address and name present, -1 & ~1 & ~16 = -18, which takes the else branch.
        if (mask == -128) {
            @Suppress("UNCHECKED_CAST")
            return Delivery(
                address = address,
                addressInfo = addressInfo,
                latitude = latitude,
                longitude = longitude,
                name = name,
                note = note,
                phoneNo = phoneNo
            )
        } else {
            // Reads the cached field once into a local so the null check and the use see the same
            // value.
            val localConstructor = this.constructorRef

            // Kotlin's defaults constructor takes the seven values, the int mask and a marker
            // argument; each set mask bit substitutes that parameter's declared default of null.
            val localConstructor2: Constructor<Delivery> =
                localConstructor ?: (Delivery::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it })

            return localConstructor2.newInstance(
                address, addressInfo, latitude, longitude,
                name, note, phoneNo, mask, null
            )
        }
    }

    /**
     * Every key is written in options order, null properties included; whether a null member
     * appears in the output is decided by the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Delivery?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("address")
        stringAdapter.toJson(writer, value.address)
        writer.name("address_info")
        stringAdapter.toJson(writer, value.addressInfo)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("note")
        stringAdapter.toJson(writer, value.note)
        writer.name("phone_no")
        stringAdapter.toJson(writer, value.phoneNo)
        writer.endObject()
    }
}
