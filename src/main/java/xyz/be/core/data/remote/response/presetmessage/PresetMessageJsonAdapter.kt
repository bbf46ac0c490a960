/*
 * Reads and writes PresetMessage objects as JSON objects keyed by the snake_case names in options.
 * fromJson walks the object once and hands each known key's value to the adapter for its type. It
 * also records in a bit mask which keys appeared, and after endObject that mask chooses between
 * the plain constructor and the cached default-arguments constructor. toJson writes all five keys
 * in a fixed order.
 */
package xyz.be.core.data.remote.response.presetmessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import xyz.be.model.presetmessage.ImageSize

class PresetMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PresetMessage>() {
  /**
   * The index order here is what the when branches below rely on: selectName returns 0 for id
   * through 4 for image_size, and -1 for any other name.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "image_path", "message", "service_type", "image_size")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "serviceType")

  private val imageSizeAdapter: JsonAdapter<ImageSize?> = moshi.adapter(ImageSize::class.java,
      emptySet(), "imageSize")

  /**
   * The constructor is looked up on the first object with a missing key and then reused. The field
   * is volatile so other threads see the stored value, and concurrent first calls at worst repeat
   * the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PresetMessage>? = null

  override fun fromJson(reader: JsonReader): PresetMessage {
    var result: PresetMessage? = null
    // Starts with all bits set, and each key read clears its own bit (bit 0 for id up to bit 4 for
    // image_size). A bit still set means that parameter takes its default. A repeated key
    // overwrites the value and clears the same bit again.
    var mask0 = -1
    var id: String? = null
    var imagePath: String? = null
    var message: String? = null
    var serviceType: Int? = null
    var imageSize: ImageSize? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          imagePath = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          message = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          serviceType = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          imageSize = imageSizeAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
      }
    }
    reader.endObject()
    // Clearing all five bits leaves 0xFFFFFFE0, which means every key was present, even as JSON
    // null. For example, with only id and message present the mask is 0xFFFFFFFA and the else
    // branch runs.
    if (mask0 == 0xFFFFFFE0.toInt()) {
      result = PresetMessage(
          id = id,
          imagePath = imagePath,
          message = message,
          serviceType = serviceType,
          imageSize = imageSize
      )
    } else {
      val localConstructor: Constructor<PresetMessage> = this.constructorRef ?:
          PresetMessage::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              Int::class.javaObjectType,
              ImageSize::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask tells Kotlin's default-arguments constructor which parameters to replace
      // with their defaults. The final null fills the marker slot.
      result = localConstructor.newInstance(
          id,
          imagePath,
          message,
          serviceType,
          imageSize,
          mask0,
          null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: PresetMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("image_path")
    stringAdapter.toJson(writer, value_.imagePath)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("service_type")
    integerAdapter.toJson(writer, value_.serviceType)
    writer.name("image_size")
    imageSizeAdapter.toJson(writer, value_.imageSize)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("PresetMessage").append(')')
  }
}
