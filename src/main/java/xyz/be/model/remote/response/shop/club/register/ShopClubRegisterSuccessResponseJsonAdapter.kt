/*
 * Serializes ShopClubRegisterSuccessResponse to and from the same five-key JSON object as the
 * plain register response. fromJson buffers each recognized value with a presence flag and creates
 * an empty instance. It then overwrites only the properties whose key was actually read, so
 * missing keys keep their constructor values. toJson always writes flag, code, message,
 * error_title and error in that order.
 */
package xyz.be.model.remote.response.shop.club.register

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ShopClubRegisterSuccessResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShopClubRegisterSuccessResponse>() {
  /**
   * selectName returns the index of the matched key in this list, which the when branches rely on:
   * flag is 0 and error is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("flag", "code", "message", "error_title", "error")

  /**
   * Int::class.javaObjectType asks Moshi for the boxed Integer adapter, so a JSON null yields null
   * instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "flag1")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("ShopClubRegisterSuccessResponse")
          .append(')') }

  override fun fromJson(reader: JsonReader): ShopClubRegisterSuccessResponse {
    var flag1: Int? = null
    var flag2: Int? = null
    var message: String? = null
    var errorTitle: String? = null
    var error: String? = null
    // Each flag records that its key was read, even when the value was null. The copy step below
    // keys off these flags, not off the locals being non-null.
    var flag1Set: Boolean = false
    var flag2Set: Boolean = false
    var messageSet: Boolean = false
    var errorTitleSet: Boolean = false
    var errorSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          flag1 = nullableIntAdapter.fromJson(reader)
          flag1Set = true
        }
        1 -> {
          flag2 = nullableIntAdapter.fromJson(reader)
          flag2Set = true
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          messageSet = true
        }
        3 -> {
          errorTitle = nullableStringAdapter.fromJson(reader)
          errorTitleSet = true
        }
        4 -> {
          error = nullableStringAdapter.fromJson(reader)
          errorSet = true
        }
      }
    }
    reader.endObject()
    // Created empty first so that fields left unset below retain the defaults defined by the class
    // itself.
    val result: ShopClubRegisterSuccessResponse = ShopClubRegisterSuccessResponse()
    if (flag1Set) {
      result.flag1 = flag1
    }
    if (flag2Set) {
      result.flag2 = flag2
    }
    if (messageSet) {
      result.message = message
    }
    if (errorTitleSet) {
      result.errorTitle = errorTitle
    }
    if (errorSet) {
      result.error = error
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ShopClubRegisterSuccessResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The key strings written here must match the options list, or output from toJson would not
    // read back into the same properties.
    writer.beginObject()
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
