/*
 * Converts ActionOption to and from a JSON object with Moshi. Reading walks the object once,
 * stores each known key through a Boolean or String adapter and clears that key's bit in a mask.
 * The mask then decides which constructor builds the result. Writing always emits all five keys in
 * a fixed order, and the cached constructor is the only state kept between calls.
 */
package xyz.be.model.remote.response.cancelv2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActionOptionJsonAdapter(moshi: Moshi) : JsonAdapter<ActionOption>() {
  /**
   * Index order here must match the when branches and the mask bits in fromJson: index n clears
   * bit n, so default is bit 0x1 and background_color is bit 0x10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("default", "move_to", "text",
      "text_color", "background_color")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "default")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "moveTo")

  /**
   * Cached default-argument constructor. Threads reading at the same time may each look it up, but
   * every lookup finds the same constructor, so a race only costs a repeat lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ActionOption>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ActionOption").append(')') }

  override fun fromJson(reader: JsonReader): ActionOption {
    var defaultValue: Boolean? = null
    var moveTo: String? = null
    var text: String? = null
    var text_color: String? = null
    var background_color: String? = null
    // Every bit starts set. A cleared bit means that key appeared, even with a JSON null, and a
    // repeated key just overwrites the earlier value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // default
          defaultValue = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0x0000001.inv()
        }
        1 -> {
          // move_to
          moveTo = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000002.inv()
        }
        2 -> {
          // text
          text = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000004.inv()
        }
        3 -> {
          // text_color
          text_color = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000008.inv()
        }
        4 -> {
          // background_color
          background_color = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x0000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The low five bits all cleared means every key was present, so the plain constructor runs.
    // Example: with only text present the mask is -1 with bit 0x4 cleared, which is 0xfffffffb, so
    // control falls through.
    if (mask == 0xffffffe0.toInt()) {
      return ActionOption(
        default = defaultValue,
        moveTo = moveTo,
        text = text,
        text_color = text_color,
        background_color = background_color
      )
    }
    // Set bits tell this constructor which parameters take their declared default, and the
    // trailing null fills the DefaultConstructorMarker slot. Since every default is null, a
    // missing key and an explicit null end up as the same field value.
    var localConstructor: Constructor<ActionOption>? = constructorRef
    if (localConstructor == null) {
      localConstructor = ActionOption::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor.newInstance(
      defaultValue,
      moveTo,
      text,
      text_color,
      background_color,
      mask,
      null
    )
  }

  /**
   * A null object is rejected rather than written as JSON null; null fields go through the inner
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value_: ActionOption?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("default")
    nullableBooleanAdapter.toJson(writer, value_.default)
    writer.name("move_to")
    nullableStringAdapter.toJson(writer, value_.moveTo)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("text_color")
    nullableStringAdapter.toJson(writer, value_.text_color)
    writer.name("background_color")
    nullableStringAdapter.toJson(writer, value_.background_color)
    writer.endObject()
  }
}
