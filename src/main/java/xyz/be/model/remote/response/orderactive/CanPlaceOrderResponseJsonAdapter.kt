/*
 * Reads and writes CanPlaceOrderResponse as JSON by walking the object key by key. The four own
 * fields go through the constructor. Five more keys (flag, code, message, error_title, error) are
 * assigned afterwards to properties of the built object, and a bit mask records which of them
 * appeared so that only keys present in the JSON overwrite. Writing always emits all nine keys,
 * nulls included.
 */
package xyz.be.model.remote.response.orderactive

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CanPlaceOrderResponseJsonAdapter constructor(moshi: Moshi) : JsonAdapter<CanPlaceOrderResponse>() {
  /**
   * The index of each name here is the branch number selectName returns below, so reordering these
   * strings breaks the when mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error_code",
      "popup_title",
      "popup_message",
      "warning_message",
      "flag",
      "code",
      "message",
      "error_title",
      "error")

  /**
   * The boxed Integer type lets this adapter yield null for a JSON null; the same adapter serves
   * error_code, flag and code.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "errorCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "popup_title")

  /**
   * Capacity 43 is the exact length: 21 characters of the prefix, 21 of the class name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CanPlaceOrderResponse").append(')') }

  override fun fromJson(reader: JsonReader): CanPlaceOrderResponse {
    var errorCode: Int? = null
    var popup_title: String? = null
    var popup_message: String? = null
    var warning_message: String? = null
    var flag: Int? = null
    var code: Int? = null
    var message: String? = null
    var error_title: String? = null
    var error: String? = null
    // A cleared bit marks an inherited field that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Own fields need no mask bit: the constructor takes them as nullable, so an absent key
        // and a JSON null both give null.
        0 -> errorCode = nullableIntAdapter.fromJson(reader)
        1 -> popup_title = nullableStringAdapter.fromJson(reader)
        2 -> popup_message = nullableStringAdapter.fromJson(reader)
        3 -> warning_message = nullableStringAdapter.fromJson(reader)
        4 -> {
            flag = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0x1.inv()
        }
        5 -> {
            code = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0x2.inv()
        }
        6 -> {
            message = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x4.inv()
        }
        7 -> {
            error_title = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x8.inv()
        }
        8 -> {
            error = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor takes only the four own fields, so the five others can be assigned only
    // after the object exists.
    val result = CanPlaceOrderResponse(
        errorCode = errorCode,
        popup_title = popup_title,
        popup_message = popup_message,
        warning_message = warning_message
    )
    // Example: for {"code":5,"message":null} mask0 ends as -1 with bits 0x2 and 0x4 cleared, so
    // flag2 becomes 5 and message becomes null, while flag1, errorTitle and error keep whatever
    // the object already held.
    if ((mask0 and 0x1) == 0) {
      result.flag1 = flag
    }
    if ((mask0 and 0x2) == 0) {
      result.flag2 = code
    }
    if ((mask0 and 0x4) == 0) {
      result.message = message
    }
    if ((mask0 and 0x8) == 0) {
      result.errorTitle = error_title
    }
    if ((mask0 and 0x10) == 0) {
      result.error = error
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: CanPlaceOrderResponse?) {
    if (value_ == null) {
      // A null value is rejected here; writing null needs the nullSafe wrapper named in the
      // message.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error_code")
    nullableIntAdapter.toJson(writer, value_.errorCode)
    writer.name("popup_title")
    nullableStringAdapter.toJson(writer, value_.popup_title)
    writer.name("popup_message")
    nullableStringAdapter.toJson(writer, value_.popup_message)
    writer.name("warning_message")
    nullableStringAdapter.toJson(writer, value_.warning_message)
    // flag1 and flag2 are written under the keys flag and code, mirroring how fromJson reads them.
    writer.name("flag")
    nullableIntAdapter.toJson(writer, value_.flag1)
    writer.name("code")
    nullableIntAdapter.toJson(writer, value_.flag2)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("error_title")
    nullableStringAdapter.toJson(writer, value_.errorTitle)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
