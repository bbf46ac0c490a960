/*
 * Converts CancellationReasonsResponse to and from JSON with Moshi using seven keys: two
 * constructor parameters and five properties assigned after construction. fromJson reads each
 * known key into a local and records which keys were seen. It then builds the object through the
 * plain constructor, or through a cached defaults constructor found by reflection when a defaulted
 * key was missing. toJson writes the same seven keys in a fixed order, so the options list, the
 * when branches and the written names must stay aligned.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CancellationReasonsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CancellationReasonsResponse>() {
  @Volatile
  private var constructorRef: Constructor<CancellationReasonsResponse>? = null

  /**
   * A name's position here is the index selectName returns, so reordering means renumbering the
   * when branches; "flag" feeds flag1 and "code" feeds flag2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cancel_options",
      "additional_reasons", "flag", "code", "message", "error_title", "error")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "cancelOptions")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "additionalReasons")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "flag1")

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CancellationReasonsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): CancellationReasonsResponse {
    var cancelOptions: List<String>? = null
    var additionalReasons: String? = null
    var flag1: Int? = null
    var flag2: Int? = null
    var message: String? = null
    var errorTitle: String? = null
    var error: String? = null
    // Bit i set means constructor parameter i was absent; starting at -1 marks every parameter
    // absent until it is read.
    var mask = -1
    // These flags let an absent key leave its property untouched, while an explicit JSON null
    // still assigns null.
    var flag1Set = false
    var flag2Set = false
    var messageSet = false
    var errorTitleSet = false
    var errorSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // cancelOptions
          cancelOptions = nullableListOfStringAdapter.fromJson(reader)
          // Clearing bit 0 records that the key was present, even with a null value, so the
          // emptyList default is not applied and null is kept.
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          // additionalReasons
          additionalReasons = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          // flag1
          flag1 = nullableIntAdapter.fromJson(reader)
          flag1Set = true
        }
        3 -> {
          // flag2
          flag2 = nullableIntAdapter.fromJson(reader)
          flag2Set = true
        }
        4 -> {
          // message
          message = nullableStringAdapter.fromJson(reader)
          messageSet = true
        }
        5 -> {
          // errorTitle
          errorTitle = nullableStringAdapter.fromJson(reader)
          errorTitleSet = true
        }
        6 -> {
          // error
          error = nullableStringAdapter.fromJson(reader)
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
    // 0xfffffffc has only bits 0 and 1 cleared, so both keys were read; a body with only
    // cancel_options leaves mask = -2 and takes the reflective path.
    return if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CancellationReasonsResponse(
          cancelOptions = cancelOptions,
          additionalReasons = additionalReasons
      ).also {
        if (flag1Set) {
          it.flag1 = flag1
        }
        if (flag2Set) {
          it.flag2 = flag2
        }
        if (messageSet) {
          it.message = message
        }
        if (errorTitleSet) {
          it.errorTitle = errorTitle
        }
        if (errorSet) {
          it.error = error
        }
      }
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CancellationReasonsResponse> = this.constructorRef ?:
          CancellationReasonsResponse::class.java.getDeclaredConstructor(List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask tells the defaults constructor which parameters still need their defaults, so
      // with mask = -2, additionalReasons becomes null; the trailing null fills the marker slot.
      localConstructor.newInstance(
          cancelOptions,
          additionalReasons,
          mask,
          null
      ).also {
        if (flag1Set) {
          it.flag1 = flag1
        }
        if (flag2Set) {
          it.flag2 = flag2
        }
        if (messageSet) {
          it.message = message
        }
        if (errorTitleSet) {
          it.errorTitle = errorTitle
        }
        if (errorSet) {
          it.error = error
        }
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CancellationReasonsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven names are always written, but Moshi's writer drops null values together with their
    // names unless serializeNulls is enabled.
    writer.beginObject()
    writer.name("cancel_options")
    nullableListOfStringAdapter.toJson(writer, value_.cancelOptions)
    writer.name("additional_reasons")
    nullableStringAdapter.toJson(writer, value_.additionalReasons)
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
