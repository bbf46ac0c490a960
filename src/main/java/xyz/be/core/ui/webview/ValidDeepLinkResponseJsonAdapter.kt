/*
 * Moshi adapter mapping ValidDeepLinkResponse to and from JSON. The is_valid value goes through
 * the constructor, while flag, code, message, error_title and error are assigned afterwards to
 * inherited mutable properties. Reading tracks, for each optional key, whether it appeared, so
 * only keys found in the JSON overwrite the values the object starts with. Writing always emits
 * all six keys, nulls included. Both directions share one adapter per value type.
 */
package xyz.be.core.ui.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValidDeepLinkResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ValidDeepLinkResponse>() {
  /**
   * Indices follow this order: 0 is_valid, 1 flag into flag1, 2 code into flag2, 3 message, 4
   * error_title, 5 error.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_valid", "flag", "code",
      "message", "error_title", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!! , emptySet(), "isValidLink")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "flag1")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

  override fun fromJson(reader: JsonReader): ValidDeepLinkResponse? {
    var isValidLink: Boolean? = null
    var flag1: Int? = null
    var flag2: Int? = null
    var message: String? = null
    var errorTitle: String? = null
    var `error`: String? = null
    // These flags tell an absent key apart from one that is explicitly null, which is still
    // assigned.
    var flag1Set = false
    var flag2Set = false
    var messageSet = false
    var errorTitleSet = false
    var errorSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          isValidLink = booleanAdapter.fromJson(reader)
          // A JSON null for is_valid is rejected here, naming both the property and the key.
          if (isValidLink == null) {
            throw Util.unexpectedNull("isValidLink", "is_valid", reader)
          }
        }
        1 -> {
          flag1 = integerAdapter.fromJson(reader)
          flag1Set = true
        }
        2 -> {
          flag2 = integerAdapter.fromJson(reader)
          flag2Set = true
        }
        3 -> {
          message = stringAdapter.fromJson(reader)
          messageSet = true
        }
        4 -> {
          errorTitle = stringAdapter.fromJson(reader)
          errorTitleSet = true
        }
        5 -> {
          `error` = stringAdapter.fromJson(reader)
          errorSet = true
        }
      }
    }
    reader.endObject()
    // A missing is_valid key fails the whole read rather than taking a default.
    return if (isValidLink == null) {
      throw Util.missingProperty("isValidLink", "is_valid", reader)
    } else {
      // Optional fields are applied after construction because they are not constructor
      // parameters.
      ValidDeepLinkResponse(isValidLink).apply {
        if (flag1Set) {
          this.flag1 = flag1
        }
        if (flag2Set) {
          this.flag2 = flag2
        }
        if (messageSet) {
          this.message = message
        }
        if (errorTitleSet) {
          this.errorTitle = errorTitle
        }
        if (errorSet) {
          this.error = `error`
        }
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: ValidDeepLinkResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("is_valid")
    booleanAdapter.toJson(writer, value_.isValidLink)

    // flag1 is written under flag and flag2 under code, matching the mapping used when reading.
    writer.name("flag")
    integerAdapter.toJson(writer, value_.flag1)
    writer.name("code")
    integerAdapter.toJson(writer, value_.flag2)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("error_title")
    stringAdapter.toJson(writer, value_.errorTitle)
    writer.name("error")
    stringAdapter.toJson(writer, value_.error)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"ValidDeepLinkResponse"})"
}
