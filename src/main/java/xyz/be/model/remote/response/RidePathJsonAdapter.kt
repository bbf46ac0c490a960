/*
 * Moshi adapter for RidePath: fromJson reads an object and requires a non-null "id", toJson writes
 * only that field, and both hand the number to a Long adapter taken from the given Moshi.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RidePathJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RidePath>() {
  /**
   * selectName returns 0 for "id" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id")
 
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RidePath").append(')')
  }

  override fun fromJson(reader: JsonReader): RidePath {
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        // A JSON null id throws here; an absent id throws only after endObject, so {} fails while
        // {"id":7} yields RidePath(7).
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value lets extra server fields pass without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RidePath(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RidePath?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
