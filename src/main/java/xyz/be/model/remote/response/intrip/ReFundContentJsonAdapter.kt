/*
 * Converts between a JSON object and ReFundContent with Moshi, reading only the "text" key and
 * skipping any other keys and their values. Reading and writing both pass the string value to a
 * nullable String adapter, so a missing key or a JSON null gives a null text.
 */
package xyz.be.model.remote.response.intrip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReFundContentJsonAdapter(moshi: Moshi) : JsonAdapter<ReFundContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ReFundContent").append(')')
  }

  override fun fromJson(reader: JsonReader): ReFundContent {
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means a key outside options; its name and value are both skipped, so unknown fields
      // never make parsing fail.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> text = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ReFundContent(
        text = text
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReFundContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
