/*
 * Maps a JSON object with icon and message strings to Section and back, reusing one nullable
 * string adapter for both. Reading records the keys it sees in a two-bit mask. With both keys
 * present, Section is built directly. Otherwise a cached reflective default-argument constructor
 * receives the mask and fills the absent fields with their null defaults.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SectionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Section>() {
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "message")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "icon")

  @Volatile
  private var constructorRef: Constructor<Section>? = null

  override fun fromJson(reader: JsonReader): Section {
    var icon: String? = null
    var message: String? = null
    // Bit 1 tracks icon and bit 2 tracks message, so -4 below means both were cleared. A lone
    // message gives -1 and not 2 = -3, leaving icon to its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue passes over the whole value, nested objects and arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both properties were read, so no defaults are needed.
    if (mask0 == -4) {
      return Section(
        icon = icon,
        message = message
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var constructor = this.constructorRef
      // Looked up once and then reused; concurrent first calls may both perform the lookup, each
      // getting an equivalent constructor.
      if (constructor == null) {
        constructor = Section::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructor
      }
      val result = constructor!!.newInstance(
        icon,
        message,
        mask0,
        null
      )
      return result
    }
  }

  override fun toJson(writer: JsonWriter, value_: Section?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  /**
   * 29 = 21 for the prefix + 7 for Section + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Section").append(')')
  }
}
