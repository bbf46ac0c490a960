/*
 * Converts DeliveryLiveTracking objects to and from JSON objects with the keys delivery_id,
 * latitude, longitude, status and priority, using boxed Long, Double and Int adapters taken once
 * from the given Moshi. Reading walks the keys and records in a bitmask which ones appeared. It
 * then calls the primary constructor, or, when any key was absent, a reflectively found defaults
 * constructor, so the class's own default values fill the gaps. Writing always emits all five keys
 * in one fixed order.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeliveryLiveTrackingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeliveryLiveTracking>() {

    /**
     * Set on the first fromJson call that needs the defaults constructor; volatile so other
     * threads see the stored reference, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DeliveryLiveTracking>? = null

    /**
     * The position in this list is the index that selectName returns, so reordering these names
     * requires the when branches in fromJson to change to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "delivery_id",
            "latitude",
            "longitude",
            "status",
            "priority"
        )

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "deliveryId")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    override fun fromJson(reader: JsonReader): DeliveryLiveTracking {
        reader.beginObject()

        // Each cleared bit marks a property read from JSON; the others take their defaults.
        var mask = -1

        var deliveryId: Long? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var status: Int? = null
        var priority: Int? = null

        // An unlisted key gives -1 and is skipped together with its value; a repeated key is read
        // again, and its later value wins.
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> {
                deliveryId = nullableLongAdapter.fromJson(reader)
                mask = mask and 0x00000001.inv()
            }
            1 -> {
                latitude = nullableDoubleAdapter.fromJson(reader)
                mask = mask and 0x00000002.inv()
            }
            2 -> {
                longitude = nullableDoubleAdapter.fromJson(reader)
                mask = mask and 0x00000004.inv()
            }
            3 -> {
                status = nullableIntAdapter.fromJson(reader)
                mask = mask and 0x00000008.inv()
            }
            4 -> {
                priority = nullableIntAdapter.fromJson(reader)
                mask = mask and 0x00000010.inv()
            }
            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
        }

        reader.endObject()

        // Clearing bits 0 through 4 of -1 leaves -32, so this branch runs only when all five keys
        // appeared, with explicit JSON nulls counting as present.
        return if (mask == -32) {
            DeliveryLiveTracking(
                deliveryId = deliveryId,
                latitude = latitude,
                longitude = longitude,
                status = status,
                priority = priority
            )
        } else {
            // The set bits in mask tell this constructor which parameters take defaults; with only
            // delivery_id and status read, mask is -1 with bits 0 and 3 cleared, which is -10, so
            // latitude, longitude and priority are defaulted.
            val ctor = constructorRef ?: DeliveryLiveTracking::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

            ctor.newInstance(
                deliveryId,
                latitude,
                longitude,
                status,
                priority,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DeliveryLiveTracking?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        writer.name("delivery_id")
        nullableLongAdapter.toJson(writer, value_.deliveryId)

        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)

        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)

        writer.name("status")
        nullableIntAdapter.toJson(writer, value_.status)

        writer.name("priority")
        nullableIntAdapter.toJson(writer, value_.priority)

        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(" + "DeliveryLiveTracking" + ")"
}
