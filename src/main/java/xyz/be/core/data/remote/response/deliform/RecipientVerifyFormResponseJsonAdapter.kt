/*
 * Maps RecipientVerifyFormResponse to and from JSON. Only data and errors go through the
 * constructor. They are tracked by a two-bit mask, so an absent key takes its constructor default
 * of null. The other five keys (flag, code, message, error_title and error) fill properties on the
 * finished object, and each one is assigned only if its key was seen. Nested values are handled by
 * adapters that the Moshi instance supplies once, when this adapter is constructed.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RecipientVerifyFormResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RecipientVerifyFormResponse>() {
  @Volatile
  private var constructorCache: Constructor<RecipientVerifyFormResponse>? = null

  /**
   * Indices 0 and 1 feed the constructor, and 2 to 6 feed properties set after construction. The
   * key flag is read into flag1 and code into flag2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "errors", "flag", "code", "message",
      "error_title", "error")

  private val dataAdapter: JsonAdapter<RecipientVerifyData?> =
      moshi.adapter<RecipientVerifyData?>(RecipientVerifyData::class.java, emptySet(), "data")

  private val errorsAdapter: JsonAdapter<Errors?> = moshi.adapter<Errors?>(Errors::class.java,
      emptySet(), "errors")

  /**
   * Requested with the boxed Integer class so that it matches the nullable Int? properties. It is
   * shared by flag1 and flag2, just as stringAdapter is shared by the three text properties.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "flag1")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  override fun fromJson(reader: JsonReader): RecipientVerifyFormResponse {
    reader.beginObject()
    var mask0 = -1
    var data: RecipientVerifyData? = null
    var errors: Errors? = null
    var flag1: Int? = null
    // Each *Set flag records that its key appeared. This separates an absent key from a present
    // one whose value is null, so that only present keys are assigned.
    var flag1Set = false
    var flag2: Int? = null
    var flag2Set = false
    var message: String? = null
    var messageSet = false
    var errorTitle: String? = null
    var errorTitleSet = false
    var error: String? = null
    var errorSet = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = dataAdapter.fromJson(reader)
          // 0xfffffffe clears bit 0 for data, and 0xfffffffd below clears bit 1 for errors.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          errors = errorsAdapter.fromJson(reader)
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
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both constructor keys were present, so the plain constructor is enough.
    // Example: an object holding only code 400 leaves mask0 at -1. The reflective path then gives
    // data and errors their null defaults, and the apply block sets flag2 to 400.
    @Suppress("CHECKED_CAST")
    val result = if (mask0 == 0xfffffffc.toInt()) {
      RecipientVerifyFormResponse(
          data = data,
          errors = errors
      )
    } else {
      // The argument list is data, errors, the mask and a marker passed as null. It is looked up
      // once and then reused from constructorCache.
      val localConstructor: Constructor<RecipientVerifyFormResponse> =
          this.constructorCache ?:
          RecipientVerifyFormResponse::class.java.getDeclaredConstructor(RecipientVerifyData::class.java,
          Errors::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorCache = it }
      localConstructor.newInstance(
          data,
          errors,
          mask0,
          null
      )
    }.apply {
      // Runs on the result of either branch. These properties are not constructor parameters, so
      // they are assigned afterwards, and an absent key leaves whatever value the new instance
      // already holds.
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

  /**
   * A null value throws. Otherwise all seven keys are written in a fixed order, with flag1 under
   * flag and flag2 under code.
   */
  override fun toJson(writer: JsonWriter, value_: RecipientVerifyFormResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)

    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)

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

  /**
   * The capacity 49 is the exact result length: 21 + 27 + 1.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RecipientVerifyFormResponse").append(')') }
}
