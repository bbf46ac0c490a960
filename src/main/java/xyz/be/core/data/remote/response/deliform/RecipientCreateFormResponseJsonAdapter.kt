/*
 * Turns a JSON object into a RecipientCreateFormResponse and back with Moshi. The nested "data"
 * and "errors" objects go to the RecipientData and RecipientErrors adapters, and the scalar keys
 * go to shared Int and String adapters. fromJson reads keys in any order into locals and then
 * builds in two phases: constructor arguments first, then the mutable properties, assigned only
 * for keys that appeared. A reflective constructor, cached across calls, covers absent constructor
 * arguments.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RecipientCreateFormResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipientCreateFormResponse>() {
  /**
   * Key order must match the when branches in fromJson, because selectName returns the matched
   * index or -1 for an unknown name; "errors" feeds recipientError, "flag" feeds flag1 and "code"
   * feeds flag2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "errors", "flag",
      "code", "message", "error_title", "error")

  private val dataAdapter: JsonAdapter<RecipientData> =
      moshi.adapter(RecipientData::class.java, emptySet(), "data")

  private val recipientErrorsAdapter: JsonAdapter<RecipientErrors> =
      moshi.adapter(RecipientErrors::class.java, emptySet(), "recipientError")

  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "flag1")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<RecipientCreateFormResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RecipientCreateFormResponse)"

  override fun fromJson(reader: JsonReader): RecipientCreateFormResponse {
    var recipientErrors: RecipientErrors? = null
    var data: RecipientData? = null
    var flag1: Int? = null
    var flag2: Int? = null
    var message: String? = null
    var errorTitle: String? = null
    var error: String? = null
    // Starts with every bit set; reading "data" clears bit 0 and "errors" clears bit 1, so a
    // cleared bit means the JSON supplied that argument. A repeated key simply overwrites the
    // earlier value.
    var mask0 = -1
    var flag1Set = false
    var flag2Set = false
    var messageSet = false
    var errorTitleSet = false
    var errorSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          recipientErrors = recipientErrorsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          flag1 = integerAdapter.fromJson(reader)
          flag1Set = true
        }
        3 -> {
          flag2 = integerAdapter.fromJson(reader)
          flag2Set = true
        }
        4 -> {
          message = stringAdapter.fromJson(reader)
          messageSet = true
        }
        5 -> {
          errorTitle = stringAdapter.fromJson(reader)
          errorTitleSet = true
        }
        6 -> {
          error = stringAdapter.fromJson(reader)
          errorSet = true
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All constructor parameters present: use the primary constructor, else the defaults one.
    val result = if (mask0 == 0xFFFFFFFC.toInt()) {
      RecipientCreateFormResponse(
        data = data,
        recipientError = recipientErrors
      )
    } else {
      // Example: with only "data" present, mask0 is 0xFFFFFFFE, so bit 1 stays set and this
      // constructor gives recipientError its declared default rather than the local null.
      val localConstructor: Constructor<RecipientCreateFormResponse> = this.constructorRef
          ?: RecipientCreateFormResponse::class.java.getDeclaredConstructor(RecipientData::class.java,
            RecipientErrors::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
        data,
        recipientErrors,
        mask0,
        null
      )
    }.apply {
      // Each property is assigned only when its key was seen, so a missing key keeps the value the
      // object was constructed with instead of forcing null.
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
        this.error = error
      }
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: RecipientCreateFormResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("errors")
    recipientErrorsAdapter.toJson(writer, value_.recipientError)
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
}
