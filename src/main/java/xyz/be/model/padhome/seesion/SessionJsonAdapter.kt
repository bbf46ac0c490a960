/*
 * Converts Session to and from a JSON object, reading the seven known keys in any order and
 * skipping all others. The option table and the per-type adapters are built once per Moshi
 * instance and shared by reads and writes. While reading, a bit mask records which keys appeared.
 * When all seven appear, the primary constructor is called directly; otherwise a reflective
 * constructor that takes the mask is looked up once and cached.
 */
package xyz.be.model.padhome.seesion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Session>() {
    /**
     * Index order here must match the branches in fromJson: position 0 is image and 6 is type.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "image",
            "is_finding_driver",
            "is_schedule",
            "items",
            "time",
            "trip_id",
            "type",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "image",
        )

    /**
     * Shared by is_finding_driver and is_schedule; the boxed type lets a JSON null decode as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isFindingDriver",
        )

    /**
     * Elements are read as untyped values, so items holds whatever the JSON array contains, nested
     * objects and nulls included.
     */
    private val nullableListOfNullableAnyAdapter: JsonAdapter<List<Any?>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Any::class.java),
            emptySet(),
            "items",
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "tripId",
        )

    @Volatile
    private var constructorRef: Constructor<Session>? = null

    override fun toString(): String =
        buildString(29) {
            append("GeneratedJsonAdapter(")
            append("Session")
            append(')')
        }

    override fun fromJson(reader: JsonReader): Session {
        reader.beginObject()
        var image: String? = null
        var isFindingDriver: Boolean? = null
        var isSchedule: Boolean? = null
        var items: List<Any?>? = null
        var time: String? = null
        var tripId: Int? = null
        var type: Int? = null
        // All bits start set, and each key seen clears its own bit, from 0x1 for image up to 0x40
        // for type. An explicit JSON null still clears the bit, and a repeated key overwrites the
        // earlier value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gave -1 for an unknown key, so both its name and its whole value
                    // are skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    isFindingDriver = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    isSchedule = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    items = nullableListOfNullableAnyAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    time = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    tripId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    type = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 is -1 with the low seven bits cleared, meaning every key was present.
        // Example: with only image and type present, mask is 0xffffffbe and the else branch runs.
        return if (mask == 0xffffff80.toInt()) {
            Session(
                image = image,
                isFindingDriver = isFindingDriver,
                isSchedule = isSchedule,
                items = items,
                time = time,
                tripId = tripId,
                type = type,
            )
        } else {
            // The lookup takes the seven property types, then an int mask and a marker, matching
            // Kotlin's constructor for default arguments; bits still set in the mask select the
            // declared default for that parameter.
            val localConstructor: Constructor<Session> =
                this.constructorRef
                    ?: Session::class.java.getDeclaredConstructor(
                        String::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        List::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The trailing null fills the marker slot.
            localConstructor.newInstance(
                image,
                isFindingDriver,
                isSchedule,
                items,
                time,
                tripId,
                type,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Session?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // All seven names are always written, each through the same adapter used for reading, so
        // fromJson can read the output back.
        writer.beginObject()
        writer.name("image")
        nullableStringAdapter.toJson(
            writer,
            value_.image,
        )
        writer.name("is_finding_driver")
        nullableBooleanAdapter.toJson(
            writer,
            value_.isFindingDriver,
        )
        writer.name("is_schedule")
        nullableBooleanAdapter.toJson(
            writer,
            value_.isSchedule,
        )
        writer.name("items")
        nullableListOfNullableAnyAdapter.toJson(
            writer,
            value_.items,
        )
        writer.name("time")
        nullableStringAdapter.toJson(
            writer,
            value_.time,
        )
        writer.name("trip_id")
        nullableIntAdapter.toJson(
            writer,
            value_.tripId,
        )
        writer.name("type")
        nullableIntAdapter.toJson(
            writer,
            value_.type,
        )
        writer.endObject()
    }
}
