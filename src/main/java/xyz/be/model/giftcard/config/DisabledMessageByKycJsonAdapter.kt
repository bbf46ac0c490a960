/*
 * Reads and writes DisabledMessageByKyc as a JSON object with the keys text, style and link, each
 * a nullable string. fromJson stores each value it finds in a local and clears that key's bit in a
 * mask. When all three keys were present it calls the plain constructor; otherwise it calls a
 * reflective constructor that fills in the declared defaults for the missing ones. toJson always
 * writes all three keys in the same order, nulls included.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class DisabledMessageByKycJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DisabledMessageByKyc>() {
  /**
   * selectName returns a key's index in this list, so the branch numbers in fromJson depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "style", "link")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "text")

  @Volatile
  private var constructorRef: Constructor<DisabledMessageByKyc>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DisabledMessageByKyc").append(')')
      }

  public override fun fromJson(reader: JsonReader): DisabledMessageByKyc {
    var text: String? = null
    var style: String? = null
    var link: String? = null
    // Bits still set mark properties that were absent and take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          text = this.nullableStringAdapter.fromJson(reader)
          // Bit 1 is text, bit 2 is style and bit 4 is link; a key given as JSON null still clears
          // its bit, so the property gets null rather than its default.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          style = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          link = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with its three low bits cleared, which happens only when every key was read; for
    // example, a missing link leaves mask0 at -4 and takes the else path.
    if (mask0 == -8) {
      return DisabledMessageByKyc(
        text = text,
        style = style,
        link = link,
      )
    } else {
      // The constructor lookup is cached in constructorRef; if two threads both look it up, each
      // stores the same constructor.
      val localConstructor: Constructor<DisabledMessageByKyc> = this.constructorRef
          ?: DisabledMessageByKyc::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the defaults constructor which arguments to replace, and the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
        text,
        style,
        link,
        mask0,
        null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DisabledMessageByKyc?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written even when null, so the output always carries all three keys.
    writer.beginObject()
    writer.name("text")
    this.nullableStringAdapter.toJson(writer, value_.text)
    writer.name("style")
    this.nullableStringAdapter.toJson(writer, value_.style)
    writer.name("link")
    this.nullableStringAdapter.toJson(writer, value_.link)
    writer.endObject()
  }
}
