/*
 * Reads and writes HomeSuggestionResponse JSON with Moshi, passing list, integer and string values
 * to delegate adapters that it obtains from the Moshi instance at construction. fromJson walks the
 * object once. It records whether "data" was present by clearing a bit in a mask, and it tracks
 * the five inherited fields with separate set flags. It then builds the instance and assigns only
 * those inherited fields that appeared in the input, so absent keys keep their BaseResponse
 * values. toJson always writes all six names in a fixed order.
 */
package xyz.be.model.remote.response.home.suggestion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeSuggestionResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HomeSuggestionResponse>() {
  /**
   * The position of each name is the case number that selectName returns in fromJson, so
   * reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "flag", "code",
      "message", "error_title", "error")

  private val nullableListOfNullableSuggestionDataAdapter:
      JsonAdapter<List<SuggestionData>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      SuggestionData::class.java), emptySet(), "suggestions")

  /**
   * One Int? adapter serves both "flag" and "code", just as one String? adapter serves "message",
   * "error_title" and "error".
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "flag1")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<HomeSuggestionResponse>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("HomeSuggestionResponse").append(')') }

  override fun fromJson(reader: JsonReader): HomeSuggestionResponse {
    var suggestions: List<SuggestionData>? = null
    var flag1: Int? = null
    var flag1Set: Boolean = false
    var flag2: Int? = null
    var flag2Set: Boolean = false
    var message: String? = null
    var messageSet: Boolean = false
    var errorTitle: String? = null
    var errorTitleSet: Boolean = false
    var error: String? = null
    var errorSet: Boolean = false
    // While bit 0 is set, "data" was absent and the declared default applies. For example, input
    // that contains "data", even as null, clears the bit and leaves 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          suggestions = nullableListOfNullableSuggestionDataAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          flag1 = nullableIntAdapter.fromJson(reader)
          flag1Set = true
        }
        2 -> {
          flag2 = nullableIntAdapter.fromJson(reader)
          flag2Set = true
        }
        3 -> {
          message = nullableStringAdapter.fromJson(reader)
          messageSet = true
        }
        4 -> {
          errorTitle = nullableStringAdapter.fromJson(reader)
          errorTitleSet = true
        }
        5 -> {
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
    // If "data" was read, the plain constructor is used. Otherwise the defaults constructor gets
    // mask0 with bit 0 still set, so it applies the declared default for suggestions.
    val instance: HomeSuggestionResponse = if (mask0 == 0xfffffffe.toInt()) {
      HomeSuggestionResponse(
        suggestions = suggestions
      )
    } else {
      // The looked-up parameters are the list, the int mask and the marker class, and the trailing
      // null passed to newInstance fills the marker slot.
      val localConstructor: Constructor<HomeSuggestionResponse> = this.constructorRef ?:
          HomeSuggestionResponse::class.java.getDeclaredConstructor(List::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        suggestions,
        mask0,
        null
      )
    }
    // Inherited properties are assigned only after construction and only when their key appeared.
    // An explicit JSON null overwrites the BaseResponse value, while a missing key leaves it
    // untouched.
    if (flag1Set) {
      instance.flag1 = flag1
    }
    if (flag2Set) {
      instance.flag2 = flag2
    }
    if (messageSet) {
      instance.message = message
    }
    if (errorTitleSet) {
      instance.errorTitle = errorTitle
    }
    if (errorSet) {
      instance.error = error
    }
    return instance
  }

  /**
   * A null value throws instead of writing JSON null. Callers who need null output wrap the
   * adapter with nullSafe(), as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: HomeSuggestionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfNullableSuggestionDataAdapter.toJson(writer, value_.suggestions)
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
