/*
 * Parses ChangedDropOffInfo from the three changed_drop_off_* keys, clearing one mask bit per key
 * read and ignoring unknown keys. A fully populated object goes straight to the primary
 * constructor. A partial one goes through a cached, reflected synthetic constructor that takes the
 * mask and applies the defaults for the missing fields. toJson writes all three keys in
 * declaration order.
 */
package xyz.be.model.remote.response.intrip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ChangedDropOffInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChangedDropOffInfo?>() {

    /**
     * Indices 0, 1 and 2 here match the when branches and mask bits 0, 1 and 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "changed_drop_off_address", "changed_drop_off_cost",
        "changed_drop_off_name"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "changedDropOffAddress"
    )

    /**
     * Boxed Int, so a JSON null cost reads as null rather than throwing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "changedDropOffCost"
    )

    @Volatile
    private var constructorRef: Constructor<ChangedDropOffInfo>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ChangedDropOffInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ChangedDropOffInfo {
        reader.beginObject()
        var changedDropOffAddress: String? = null
        var changedDropOffCost: Int? = null
        var changedDropOffName: String? = null
        // All bits are set at the start. A key that appears clears its bit even when its value is
        // null, so that null is kept and not replaced by a default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    changedDropOffAddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    changedDropOffCost = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    changedDropOffName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // With all three low bits cleared the mask is 0xfffffff8. If only the cost is sent the
        // mask is 0xfffffffd, bits 0 and 2 stay set, and address and name take their defaults.
        return if (mask0 == 0xfffffff8.toInt()) {
            ChangedDropOffInfo(
                changedDropOffAddress,
                changedDropOffCost,
                changedDropOffName
            )
        } else {
            // Parameter types must match the synthetic constructor exactly: boxed Int for the
            // nullable cost, primitive int for the mask, then the marker type.
            val constructorRef = this.constructorRef
                ?: ChangedDropOffInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            constructorRef.newInstance(
                changedDropOffAddress,
                changedDropOffCost,
                changedDropOffName,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ChangedDropOffInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("changed_drop_off_address")
        nullableStringAdapter.toJson(writer, value.changedDropOffAddress)
        writer.name("changed_drop_off_cost")
        nullableIntAdapter.toJson(writer, value.changedDropOffCost)
        writer.name("changed_drop_off_name")
        nullableStringAdapter.toJson(writer, value.changedDropOffName)
        writer.endObject()
    }
}
