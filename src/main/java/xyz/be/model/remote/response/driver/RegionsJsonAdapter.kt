/*
 * Reads and writes a Regions value as a JSON object with one required "images" entry, whose
 * contents go through Moshi's adapter for Images. Unknown keys are skipped on read, and a missing
 * or null "images" fails the read instead of producing a Regions.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Regions>() {
  private val options: JsonReader.Options = JsonReader.Options.of("images")

  private val imagesAdapter: JsonAdapter<Images> = moshi.adapter(Images::class.java, emptySet(),
      "images")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Regions").append(')')
    }

  /**
   * images stays null until its key is seen, so the check after endObject catches a missing key
   * (missingProperty), while an explicit JSON null is rejected as it is read (unexpectedNull); if
   * the key repeats, the last value wins.
   */
  override fun fromJson(reader: JsonReader): Regions {
    var images: Images? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
            "images", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Regions(
        images = images ?: throw Util.missingProperty("images", "images", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Regions?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.endObject()
  }
}
