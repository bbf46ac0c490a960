/*
 * Reads and writes PresetMessageResponse JSON. The data list and limit_per_service are constructor
 * parameters, while flag, code, message, error_title and error go to properties assigned after
 * construction. fromJson tracks the two constructor keys in a bit mask and the other five with
 * separate booleans. It builds the object first, then assigns only the properties whose keys
 * appeared.
 */
package xyz.be.core.data.remote.response.presetmessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresetMessageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PresetMessageResponse>() {
  /**
   * Indices 0 and 1 feed the constructor, and 2 through 6 feed properties, with flag going to
   * flag1 and code going to flag2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "limit_per_service",
      "flag", "code", "message", "error_title", "error")

  /**
   * Built from a parameterized List type, so each element is decoded by the adapter Moshi resolves
   * for PresetMessage.
   */
  private val presetMessageListAdapter: JsonAdapter<List<PresetMessage>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PresetMessage::class.java), emptySet(),
      "data")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "limitPerService")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  @Volatile
  private var constructorRef: Constructor<PresetMessageResponse>? = null

  override fun fromJson(reader: JsonReader): PresetMessageResponse {
    var result: PresetMessageResponse? = null
    // Only bit 0 (data) and bit 1 (limit_per_service) are ever cleared; all other bits stay set.
    var mask0 = -1
    var data: List<PresetMessage>? = null
    var limitPerService: Int? = null
    var flag1: Int? = null
    // A separate boolean is kept because an explicit JSON null must still be assigned, and a null
    // check on the value alone cannot tell that apart from an absent key.
    var flag1Set = false
    var flag2: Int? = null
    var flag2Set = false
    var message: String? = null
    var messageSet = false
    var errorTitle: String? = null
    var errorTitleSet = false
    var error: String? = null
    var errorSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = presetMessageListAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          limitPerService = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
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
      }
    }
    reader.endObject()
    // 0xFFFFFFFC means both constructor keys were seen. For example, a body with only
    // limit_per_service leaves 0xFFFFFFFE, so data gets its default through the reflective
    // constructor.
    if (mask0 == 0xFFFFFFFC.toInt()) {
      result = PresetMessageResponse(
          data = data,
          limitPerService = limitPerService
      )
    } else {
      val localConstructor: Constructor<PresetMessageResponse> = this.constructorRef ?:
          PresetMessageResponse::class.java.getDeclaredConstructor(
              List::class.java,
              Int::class.javaObjectType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
          data,
          limitPerService,
          mask0,
          null
      )
    }
    // Keys missing from the JSON leave these properties at whatever value construction gave them,
    // rather than overwriting them with null.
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

  override fun toJson(writer: JsonWriter, value_: PresetMessageResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    presetMessageListAdapter.toJson(writer, value_.data)
    writer.name("limit_per_service")
    integerAdapter.toJson(writer, value_.limitPerService)
    // Writes flag1 under flag and flag2 under code, the same names fromJson reads, so a round trip
    // keeps each value in place.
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

  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("PresetMessageResponse").append(')')
  }
}
