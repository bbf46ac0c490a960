/*
 * Reads and writes InsuranceConfigVehicle as a JSON object with Moshi, mapping snake_case keys
 * such as provider_id and content onto the model's properties. fromJson walks the object once and
 * routes each key, by its index in options, to one of four shared value adapters. Each key it sees
 * clears one bit of a mask, and that mask then decides whether the plain constructor or a
 * reflective defaults constructor builds the result. toJson writes all ten keys back in the same
 * order.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InsuranceConfigVehicleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InsuranceConfigVehicle>() {
  /**
   * Each index here is both a branch number in fromJson and a bit position in the mask, so
   * reordering these names means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enable", "fee",
      "instruction", "provider_id", "article_url", "cancel_text", "insurance_coverage",
      "information", "content", "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enable")

  /**
   * Object types are used for fee and providerId so that a JSON null becomes a null property
   * instead of failing.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "fee")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "instruction")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "providerId")

  /**
   * Caches the reflective lookup of the defaults constructor; volatile so a value set by one
   * thread is seen by others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<InsuranceConfigVehicle>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("InsuranceConfigVehicle").append(')')
  }

  override fun fromJson(reader: JsonReader): InsuranceConfigVehicle {
    var enable: Boolean? = false
    var fee: Double? = null
    var instruction: String? = null
    var providerId: Long? = null
    var articleUrl: String? = null
    var cancelText: String? = null
    var insuranceCoverage: String? = null
    var information: String? = null
    var insuranceNewContent: String? = null
    var title: String? = null
    // Every bit starts set, and bit n is cleared when the key at options index n is read, so a bit
    // still set marks a property the constructor must default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for enable is rejected here rather than defaulted.
          enable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enable", "enable",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          fee = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          instruction = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          providerId = nullableLongAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          articleUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          cancelText = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          insuranceCoverage = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          information = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          insuranceNewContent = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Holds only when all ten low bits are clear, meaning every key appeared; an object holding
    // only enable and fee ends with bits 2 through 9 still set and takes the reflective path.
    if (mask == 0xfffffc00.toInt()) {
      // All parameters set
      return InsuranceConfigVehicle(
          enable = enable as Boolean,
          fee = fee,
          instruction = instruction,
          providerId = providerId,
          articleUrl = articleUrl,
          cancelText = cancelText,
          insuranceCoverage = insuranceCoverage,
          information = information,
          insuranceNewContent = insuranceNewContent,
          title = title
      )
    }
    // Missing keys need the constructor that takes the mask as an extra int plus a trailing
    // marker; it lets the class's own defaults fill every property whose bit is set and ignores
    // the placeholder passed for it, such as enable's initial false.
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      @Suppress("UNCHECKED_CAST")
      localConstructorRef = InsuranceConfigVehicle::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, Double::class.javaObjectType, String::class.java,
          Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    return localConstructorRef.newInstance(
        enable,
        fee,
        instruction,
        providerId,
        articleUrl,
        cancelText,
        insuranceCoverage,
        information,
        insuranceNewContent,
        title,
        mask,
        /*DefaultConstructorMarker*/null
    )
  }

  /**
   * A null value throws instead of being written as JSON null; null properties are still handed to
   * the writer, which drops the name unless serializeNulls is on.
   */
  override fun toJson(writer: JsonWriter, value_: InsuranceConfigVehicle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enable")
    booleanAdapter.toJson(writer, value_.enable)
    writer.name("fee")
    nullableDoubleAdapter.toJson(writer, value_.fee)
    writer.name("instruction")
    nullableStringAdapter.toJson(writer, value_.instruction)
    writer.name("provider_id")
    nullableLongAdapter.toJson(writer, value_.providerId)
    writer.name("article_url")
    nullableStringAdapter.toJson(writer, value_.articleUrl)
    writer.name("cancel_text")
    nullableStringAdapter.toJson(writer, value_.cancelText)
    writer.name("insurance_coverage")
    nullableStringAdapter.toJson(writer, value_.insuranceCoverage)
    writer.name("information")
    nullableStringAdapter.toJson(writer, value_.information)
    // insuranceNewContent is written under the key content, matching the name read at options
    // index 8.
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.insuranceNewContent)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
