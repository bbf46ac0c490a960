/*
 * Reads and writes CancelConfig as a JSON object through Moshi, sending all nine fields through
 * one shared nullable String adapter. fromJson scans the keys once and records in a bitmask which
 * ones were present. It then builds the object with the plain constructor, or with a cached
 * default-argument constructor found by reflection when any key was absent. toJson writes every
 * key in the same fixed order as the options table.
 */
package xyz.be.model.remote.response.cancelv2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CancelConfigJsonAdapter(moshi: Moshi) : JsonAdapter<CancelConfig>() {
  /**
   * Position in this list is the index that selectName returns and the bit that fromJson clears:
   * warning_icon is index 0 and bit 0x1, and waiting_text is index 8 and bit 0x100.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("warning_icon", "warning_text",
      "warning_des_text", "cancel_text_color", "waiting_text_color", "cancel_background_color",
      "waiting_background_color", "cancel_text", "waiting_text")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "warningIcon")

  /**
   * Filled on first use by a read that missed a key. It is volatile so other threads see the
   * stored constructor, and a duplicate lookup during a race yields the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<CancelConfig>? = null

  /**
   * 34 is the exact length of GeneratedJsonAdapter(CancelConfig), so the builder never grows.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CancelConfig").append(')') }

  override fun fromJson(reader: JsonReader): CancelConfig {
    var warningIcon: String? = null
    var warningText: String? = null
    var warningDesText: String? = null
    var cancel_text_color: String? = null
    var waiting_text_color: String? = null
    var cancel_background_color: String? = null
    var waiting_background_color: String? = null
    var cancel_text: String? = null
    var waiting_text: String? = null
    // All bits start set. Each branch clears its own bit when its key appears, including when the
    // value is JSON null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // warning_icon
          warningIcon = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000001.inv()
        }
        1 -> {
          // warning_text
          warningText = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000002.inv()
        }
        2 -> {
          // warning_des_text
          warningDesText = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000004.inv()
        }
        3 -> {
          // cancel_text_color
          cancel_text_color = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000008.inv()
        }
        4 -> {
          // waiting_text_color
          waiting_text_color = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000010.inv()
        }
        5 -> {
          // cancel_background_color
          cancel_background_color = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000020.inv()
        }
        6 -> {
          // waiting_background_color
          waiting_background_color = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000040.inv()
        }
        7 -> {
          // cancel_text
          cancel_text = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000080.inv()
        }
        8 -> {
          // waiting_text
          waiting_text = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName gave -1 for a name outside the table, so the name and its whole value,
          // nested or not, are skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 has the low nine bits cleared, meaning all nine keys were read. Example: an
    // object with only warning_icon and cancel_text leaves -1 with 0x1 and 0x80 cleared, which is
    // 0xffffff7e, so the reflective path runs.
    if (mask == 0xfffffe00.toInt()) {
      return CancelConfig(
        warningIcon = warningIcon,
        warningText = warningText,
        warningDesText = warningDesText,
        cancel_text_color = cancel_text_color,
        waiting_text_color = waiting_text_color,
        cancel_background_color = cancel_background_color,
        waiting_background_color = waiting_background_color,
        cancel_text = cancel_text,
        waiting_text = waiting_text
      )
    }
    var localConstructor: Constructor<CancelConfig>? = constructorRef
    if (localConstructor == null) {
      localConstructor = CancelConfig::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // The mask marks which arguments take their declared default, here always null, and the
    // trailing null fills the DefaultConstructorMarker slot. The arguments must follow the
    // constructor's parameter order.
    return localConstructor.newInstance(
      warningIcon,
      warningText,
      warningDesText,
      cancel_text_color,
      waiting_text_color,
      cancel_background_color,
      waiting_background_color,
      cancel_text,
      waiting_text,
      mask,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CancelConfig?) {
    // A null CancelConfig is rejected here; wrapping the adapter with nullSafe makes Moshi write
    // JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("warning_icon")
    nullableStringAdapter.toJson(writer, value_.warningIcon)
    writer.name("warning_text")
    nullableStringAdapter.toJson(writer, value_.warningText)
    writer.name("warning_des_text")
    nullableStringAdapter.toJson(writer, value_.warningDesText)
    writer.name("cancel_text_color")
    nullableStringAdapter.toJson(writer, value_.cancel_text_color)
    writer.name("waiting_text_color")
    nullableStringAdapter.toJson(writer, value_.waiting_text_color)
    writer.name("cancel_background_color")
    nullableStringAdapter.toJson(writer, value_.cancel_background_color)
    writer.name("waiting_background_color")
    nullableStringAdapter.toJson(writer, value_.waiting_background_color)
    writer.name("cancel_text")
    nullableStringAdapter.toJson(writer, value_.cancel_text)
    writer.name("waiting_text")
    nullableStringAdapter.toJson(writer, value_.waiting_text)
    writer.endObject()
  }
}
