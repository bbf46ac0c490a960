/*
 * Converts MetaData to and from JSON, using one shared nullable string adapter for all four keys.
 * fromJson accepts keys in any order and tracks in a mask only the two message properties that
 * have defaults. It then calls either the plain constructor or a cached reflective constructor
 * that fills in those defaults.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetaDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MetaData>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "description",
        "label", "commute_plan_message_1", "commute_plan_message_2"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Volatile so a constructor found by one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MetaData>? = null

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("MetaData").append(')')
        }

    override fun fromJson(reader: JsonReader): MetaData {
        var description: String? = null
        var label: String? = null
        var commutePlanMessage1: String? = null
        var commutePlanMessage2: String? = null
        // Bits 2 and 3 match the options indexes of the two messages; description and label have
        // no defaults, so their branches leave the mask alone and an absent one stays null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> description = nullableStringAdapter.fromJson(reader)
                1 -> label = nullableStringAdapter.fromJson(reader)
                2 -> {
                    commutePlanMessage1 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    commutePlanMessage2 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with only bits 2 and 3 cleared, so this holds exactly when both
        // messages appeared; an object with only label keeps the mask at -1 and takes the
        // reflective path.
        if (mask == 0xfffffff3.toInt()) {
            // All parameters set
            return MetaData(
                description = description,
                label = label,
                commutePlanMessage1 = commutePlanMessage1,
                commutePlanMessage2 = commutePlanMessage2
            )
        }
        // The defaults constructor takes the four strings, then the mask and a marker; a set bit
        // makes it use the declared null default for the matching message.
        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            @Suppress("UNCHECKED_CAST")
            localConstructorRef = MetaData::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructorRef
        }
        return localConstructorRef.newInstance(
            description,
            label,
            commutePlanMessage1,
            commutePlanMessage2,
            mask,
            null /*DefaultConstructorMarker*/
        )
    }

    /**
     * A null value throws; null properties go to the writer, which drops them unless
     * serializeNulls is on.
     */
    override fun toJson(writer: JsonWriter, value_: MetaData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("commute_plan_message_1")
        nullableStringAdapter.toJson(writer, value_.commutePlanMessage1)
        writer.name("commute_plan_message_2")
        nullableStringAdapter.toJson(writer, value_.commutePlanMessage2)
        writer.endObject()
    }
}
