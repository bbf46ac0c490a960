/*
 * Reads and writes ImageSize as a JSON object with integer "width" and "height". Names are matched
 * by position in an option table, and every value passes through one shared primitive int adapter.
 * Both fields must be present and non-null before an ImageSize is built, otherwise parsing throws.
 */
package xyz.be.model.presetmessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ImageSizeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImageSize>() {
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height")

  /**
   * One primitive int adapter serves both width and height.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "width")

  public override fun fromJson(reader: JsonReader): ImageSize {
    reader.beginObject()
    var width: Int? = null
    var height: Int? = null
    while (reader.hasNext()) {
      // Result 0 is width and 1 is height, following the order given to Options.of, so reordering
      // that list would swap the fields.
      when (reader.selectName(options)) {
        0 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
        1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping unknown keys lets an object carry extra fields without failing to parse.
          reader.skipValue()
        }
      }
    }
    // A missing width is reported before a missing height, since the checks run in constructor
    // argument order.
    reader.endObject()
    return ImageSize(
      width = width ?: throw Util.missingProperty("width", "width", reader),
      height = height ?: throw Util.missingProperty("height", "height", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ImageSize?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("ImageSize").append(')')
  }
}
