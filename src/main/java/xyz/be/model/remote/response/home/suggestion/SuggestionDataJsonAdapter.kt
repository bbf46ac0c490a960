/*
 * Converts SuggestionData to and from JSON with Moshi, sharing string, Double and Int delegate
 * adapters across its eight fields. fromJson accepts keys in any order, keeps each value in a
 * local and clears that field's bit in mask0, and it skips unknown keys. Once the object closes,
 * the mask decides between the ordinary constructor and a reflectively found defaults constructor
 * that fills in absent fields. toJson emits all eight names in declaration order.
 */
package xyz.be.model.remote.response.home.suggestion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SuggestionDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SuggestionData>() {
  /**
   * Index n in this list is the value selectName returns, the matching case number, and the bit
   * that branch clears in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address", "address_name",
      "latitude", "longitude", "name", "phone", "type", "icon")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "address")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "latitude")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "type")

  @Volatile
  private var constructorRef: Constructor<SuggestionData>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SuggestionData").append(')') }

  override fun fromJson(reader: JsonReader): SuggestionData {
    var address: String? = null
    var addressName: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var name: String? = null
    var phone: String? = null
    var type: Int? = null
    var icon: String? = null
    // Bit n stays set while the n-th property is missing. For example, input with only "name" and
    // "type" clears bits 4 and 6, which leaves 0xffffffaf and sends construction down the
    // reflective path.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          address = nullableStringAdapter.fromJson(reader)
          // Each constant equals the inverse of (1 shl n) for branch n, so 0xfffffffd here clears
          // bit 1 for "address_name".
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          addressName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          latitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          longitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          type = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Only the low eight bits track properties. 0xffffff00 means all eight were cleared, and any
    // low bit still set routes construction to the defaults constructor.
    reader.endObject()
    // All eight properties present: use the primary constructor
    return if (mask0 == 0xffffff00.toInt()) {
      SuggestionData(
        address = address,
        addressName = addressName,
        latitude = latitude,
        longitude = longitude,
        name = name,
        phone = phone,
        type = type,
        icon = icon
      )
    } else {
      // The signature lists the eight boxed property types, then the int mask, then the marker
      // class. It is resolved once and reused through constructorRef.
      val localConstructor: Constructor<SuggestionData> = this.constructorRef ?:
          SuggestionData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
          String::class.java, Int::class.javaObjectType, String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which properties take their defaults. Because every default is
      // null and every local starts as null, the result matches the locals either way, and the
      // final null fills the marker parameter.
      localConstructor.newInstance(
        address,
        addressName,
        latitude,
        longitude,
        name,
        phone,
        type,
        icon,
        mask0,
        null
      )
    }
  }

  /**
   * A null SuggestionData throws rather than being written as JSON null, and the fields are
   * written in their declaration order.
   */
  override fun toJson(writer: JsonWriter, value_: SuggestionData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("address_name")
    nullableStringAdapter.toJson(writer, value_.addressName)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.longitude)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("type")
    nullableIntAdapter.toJson(writer, value_.type)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
