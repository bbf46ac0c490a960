/*
 * Converts DisabledSpecialService to and from a JSON object with an optional integer "type" and an
 * optional string "disabled_message". fromJson reads the keys in any order, skips unknown ones,
 * and clears a mask bit for each key it sees. When both keys are present it calls the plain
 * constructor; otherwise it calls the reflective defaults constructor, which it looks up once and
 * caches. toJson writes both keys, including nulls.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class DisabledSpecialServiceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DisabledSpecialService>() {
  /**
   * selectName returns the index in this list, which fromJson's branches rely on: 0 means type and
   * 1 means disabled_message.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "disabled_message")

  /**
   * The boxed Integer type lets a JSON null or an absent value become a Kotlin null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "serviceType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "disabledMessage")

  @Volatile
  private var constructorRef: Constructor<DisabledSpecialService>? = null

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DisabledSpecialService").append(')')
      }

  public override fun fromJson(reader: JsonReader): DisabledSpecialService {
    var serviceType: Int? = null
    var disabledMessage: String? = null
    // Bits still set mark properties that were absent and take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          serviceType = this.nullableIntAdapter.fromJson(reader)
          // Bit 1 tracks type and bit 2 tracks disabled_message; a JSON null still counts as
          // present.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          disabledMessage = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with both low bits cleared; if only "type" arrives, mask0 is -2, so the defaults
    // constructor supplies disabledMessage.
    if (mask0 == -4) {
      return DisabledSpecialService(
        serviceType = serviceType,
        disabledMessage = disabledMessage,
      )
    } else {
      // The lookup signature must match the defaults constructor exactly: the boxed Integer and
      // String properties, then a primitive int mask, then the marker type.
      val localConstructor: Constructor<DisabledSpecialService> = this.constructorRef
          ?: DisabledSpecialService::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null stands for the marker argument, which carries no value.
      return localConstructor.newInstance(
        serviceType,
        disabledMessage,
        mask0,
        null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DisabledSpecialService?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always emitted, so a null property becomes an explicit JSON null rather than
    // an omitted key.
    writer.beginObject()
    writer.name("type")
    this.nullableIntAdapter.toJson(writer, value_.serviceType)
    writer.name("disabled_message")
    this.nullableStringAdapter.toJson(writer, value_.disabledMessage)
    writer.endObject()
  }
}
