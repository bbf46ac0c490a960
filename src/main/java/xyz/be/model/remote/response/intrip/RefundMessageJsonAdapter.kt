/*
 * Reads and writes RefundMessage JSON with Moshi, matching the keys "contents" and "title" and
 * skipping all others. The list goes through a Moshi list adapter that hands each element to
 * whatever adapter Moshi resolves for ReFundContent, and the title goes through a nullable String
 * adapter. Keys may arrive in any order, and a key that appears twice keeps its last value.
 */
package xyz.be.model.remote.response.intrip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RefundMessageJsonAdapter(moshi: Moshi) : JsonAdapter<RefundMessage>() {
  /**
   * The index of each name here is its branch number in fromJson, so reordering these names breaks
   * the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contents", "title")

  private val nullableListOfNullableReFundContentAdapter: JsonAdapter<List<ReFundContent?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReFundContent::class.java), emptySet(), "contents")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RefundMessage").append(')')
  }

  override fun fromJson(reader: JsonReader): RefundMessage {
    var contents: List<ReFundContent?>? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> contents = nullableListOfNullableReFundContentAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return RefundMessage(
        contents = contents,
        title = title
    )
  }

  /**
   * Writes contents before title, whatever order they were read in.
   */
  override fun toJson(writer: JsonWriter, value_: RefundMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contents")
    nullableListOfNullableReFundContentAdapter.toJson(writer, value_.contents)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
