/*
 * Converts JSON objects to Information values and back, mapping snake_case keys such as
 * sms_preview to its six nullable properties. Reading walks the object once, stores each known
 * value and clears one bit in a mask for each key seen. The mask then picks either the plain
 * constructor or a reflective default-argument constructor, so absent keys take the class's
 * defaults. Writing always emits all six keys in a fixed order, using delegate adapters obtained
 * from the same Moshi instance.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class InformationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Information>() {
  /**
   * Key order fixes the indices selectName returns below, from 0 for background_image to 5 for
   * sms_preview. Reordering means renumbering the when branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("background_image",
      "headline", "sections", "title", "label", "sms_preview")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "backgroundImage")

  private val nullableListOfNullableSectionAdapter: JsonAdapter<List<Section?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Section::class.java), emptySet(),
      "sections")

  private val nullableSmsPreviewNetworkAdapter: JsonAdapter<SmsPreviewNetwork?> =
      moshi.adapter(SmsPreviewNetwork::class.java, emptySet(), "smsPreview")

  /**
   * The reflective constructor lookup is cached after first use. Volatile makes the cached value
   * visible across threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Information>? = null

  override fun fromJson(reader: JsonReader): Information {
    var backgroundImage: String? = null
    var headline: String? = null
    var sections: List<Section?>? = null
    var title: String? = null
    var label: String? = null
    var smsPreview: SmsPreviewNetwork? = null
    // All bits start set, and each key read clears its bit, from 1 for background_image up to 0x20
    // for sms_preview. A bit still set marks a property left to its default. A repeated key
    // overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          backgroundImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          sections = nullableListOfNullableSectionAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          label = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          smsPreview = nullableSmsPreviewNetworkAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // -64 is -1 with the low six bits cleared, meaning every key appeared, even with null values,
    // so the direct constructor is enough.
    reader.endObject()
    // All six properties were read, so no defaults are needed.
    if (mask0 == -64) {
      return Information(
        backgroundImage = backgroundImage,
        headline = headline,
        sections = sections,
        title = title,
        label = label,
        smsPreview = smsPreview
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var constructor = this.constructorRef
      if (constructor == null) {
        // The int parameter carries the mask, and the trailing marker parameter selects Kotlin's
        // default-argument constructor, which substitutes the default for each property whose bit
        // is still set. Example: only headline and title present gives -1 and not 2 and not 8 =
        // -11.
        constructor = Information::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            List::class.java, String::class.java, String::class.java, SmsPreviewNetwork::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructor
      }
      val result = constructor!!.newInstance(
        backgroundImage,
        headline,
        sections,
        title,
        label,
        smsPreview,
        mask0,
        null
      )
      return result
    }
  }

  override fun toJson(writer: JsonWriter, value_: Information?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether a null appears in the output
    // follows the writer's null-serialization setting.
    writer.beginObject()
    writer.name("background_image")
    nullableStringAdapter.toJson(writer, value_.backgroundImage)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("sections")
    nullableListOfNullableSectionAdapter.toJson(writer, value_.sections)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("sms_preview")
    nullableSmsPreviewNetworkAdapter.toJson(writer, value_.smsPreview)
    writer.endObject()
  }

  /**
   * Capacity 33 is exactly the result's length: 21 for the prefix, 11 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Information").append(')')
  }
}
