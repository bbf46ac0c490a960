/*
 * Reads a price entry by creating an empty PriceInfoDTO and assigning name and value only when the
 * JSON contained them. The options list holds just name and value, so every other key goes through
 * the skip branch, and toJson writes only name.
 */
package xyz.be.model.remote.response.priceinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PriceInfoDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PriceInfoDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
      "name",
      "value",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("PriceInfoDTO").append(')')
	}

    override fun fromJson(reader: JsonReader): PriceInfoDTO {
        reader.beginObject()

        var name: String? = null
        // This flag separates an absent key from an explicit null. With it, an absent key keeps
        // the property initializer, while a JSON null is assigned as null.
        var name_set = false
        var value: String? = null
        var value_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    name_set = true
                }
                1 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    value_set = true
                }
                else -> {
                  // Skipping both the name and the value keeps the reader positioned at the next
                  // key.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Assigning after construction works because name has a public setter and value an
        // internal one.
        return PriceInfoDTO().apply {
            if (name_set) {
                this.name = name
            }
            if (value_set) {
                this.value = value
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: PriceInfoDTO?) {
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("name")
            nullableStringAdapter.toJson(writer, value.name)
            writer.endObject()
        }
}
