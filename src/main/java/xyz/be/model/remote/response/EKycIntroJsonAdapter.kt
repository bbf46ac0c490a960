/*
 * Converts EKycIntro to and from JSON by streaming over the object's keys. Reading matches each
 * key against a fixed option list and hands its value to a nullable String or Int adapter. A
 * missing key therefore leaves its field null. Writing emits all three keys in a fixed order.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EKycIntroJsonAdapter(moshi: Moshi) : JsonAdapter<EKycIntro>() {
    /**
     * Positions 0, 1 and 2 in this list must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "document_type", "icon")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(kotlin.String::class.java,
        emptySet(), "name")

    /**
     * The boxed Integer type lets a JSON null decode to null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "documentType")

    override fun toString(): String = "GeneratedJsonAdapter(EKycIntro)"

    override fun fromJson(reader: JsonReader): EKycIntro {
        var name: String? = null
        var documentType: Int? = null
        var icon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the option index, or -1 for an unlisted key. A repeated key
            // overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> documentType = nullableIntAdapter.fromJson(reader)
                2 -> icon = nullableStringAdapter.fromJson(reader)
                // Unknown property: skip both its name and its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EKycIntro(name, documentType, icon)
    }

    override fun toJson(writer: JsonWriter, value: EKycIntro?) {
        if (value == null) {
            // Only non-null values are written here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("document_type")
        nullableIntAdapter.toJson(writer, value.documentType)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.endObject()
    }
}
