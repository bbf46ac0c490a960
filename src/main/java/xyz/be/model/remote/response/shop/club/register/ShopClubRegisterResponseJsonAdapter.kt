/*
 * Reads and writes ShopClubRegisterResponse as a JSON object with the keys flag, code, message,
 * error_title and error. fromJson stores each value in a local and sets a matching Set flag. It
 * then builds the response with its no-argument constructor and assigns only the properties whose
 * key appeared. toJson emits all five keys in the same order, mapping flag and code onto flag1 and
 * flag2.
 */
package xyz.be.model.remote.response.shop.club.register

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ShopClubRegisterResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShopClubRegisterResponse>() {
  /**
   * The positions here are the indices selectName returns, so reordering these keys means
   * renumbering the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("flag", "code", "message", "error_title", "error")

  /**
   * Using the boxed Integer type lets a JSON null be read as a null Int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "flag1")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ShopClubRegisterResponse").append(')') }

  override fun fromJson(reader: JsonReader): ShopClubRegisterResponse {
    var flag1: Int? = null
    var flag2: Int? = null
    var message: String? = null
    var errorTitle: String? = null
    var error: String? = null
    // The Set flags tell an absent key apart from one sent as null. Both leave the local null, but
    // only a key sent as null is copied onto the result.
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
    // Properties not assigned below keep whatever value the constructor gives them. For example, a
    // body without error leaves result.error at its initial value.
    val result: ShopClubRegisterResponse = ShopClubRegisterResponse()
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

  override fun toJson(writer: JsonWriter, value_: ShopClubRegisterResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
