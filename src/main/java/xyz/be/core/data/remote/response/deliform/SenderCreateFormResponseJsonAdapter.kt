/*
 * Maps SenderCreateFormResponse to and from JSON. Only data is a constructor parameter, tracked by
 * a single mask bit, so a missing data key falls back to its null default through the reflective
 * constructor. The keys flag, code, message, error_title and error are read into local values.
 * They are copied onto the built object only when their key was present.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SenderCreateFormResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SenderCreateFormResponse>() {
  @Volatile
  private var constructorCache: Constructor<SenderCreateFormResponse>? = null

  /**
   * Index 0 feeds the constructor, and indices 1 to 5 feed properties. The key flag is read into
   * flag1 and code into flag2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "flag", "code", "message", "error_title",
      "error")

  private val dataAdapter: JsonAdapter<SenderData?> = moshi.adapter<SenderData?>(SenderData::class.java,
      emptySet(), "data")

  /**
   * Requested with the boxed Integer class to fit the nullable Int? properties. It is shared by
   * flag1 and flag2.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "flag1")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  override fun fromJson(reader: JsonReader): SenderCreateFormResponse {
    reader.beginObject()
    // Only bit 0 is used. It is cleared when data is read.
    var mask0 = -1
    var data: SenderData? = null
    var flag1: Int? = null
    // Each *Set flag separates a key that is absent from one present with a null value. Only
    // present keys overwrite the instance's property.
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
          mask0 = mask0 and 0xfffffffe.toInt()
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
    // 0xfffffffe means data was present. Example: an empty object leaves mask0 at -1, so the
    // reflective path runs with bit 0 set. data then takes its null default, and no property is
    // assigned.
    @Suppress("CHECKED_CAST")
    val result = if (mask0 == 0xfffffffe.toInt()) {
      SenderCreateFormResponse(
          data = data
      )
    } else {
      // The argument list is data, the mask and a marker passed as null. It is cached after the
      // first lookup, and a racing first call only repeats that lookup.
      val localConstructor: Constructor<SenderCreateFormResponse> =
          this.constructorCache ?:
          SenderCreateFormResponse::class.java.getDeclaredConstructor(SenderData::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorCache = it }
      localConstructor.newInstance(
          data,
          mask0,
          null
      )
    }.apply {
      // Runs on the result of either branch. A key that never appeared leaves the value the new
      // instance already holds.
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
   * A null value throws. Otherwise all six keys are written in a fixed order, with flag1 under
   * flag and flag2 under code.
   */
  override fun toJson(writer: JsonWriter, value_: SenderCreateFormResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)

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
   * The capacity 46 is the exact result length: 21 + 24 + 1.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SenderCreateFormResponse").append(')') }
}
