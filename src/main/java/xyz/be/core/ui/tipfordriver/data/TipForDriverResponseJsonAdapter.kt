/*
 * Reads and writes TipForDriverResponse, including the status fields it inherits. fromJson parses
 * into locals and tracks which keys appeared. A bitmask, mask0, records whether the defaulted
 * tipAvailable parameter was supplied. The object is then built with the plain constructor, or
 * reflectively through the synthetic defaults constructor, and the inherited fields are assigned
 * afterwards. toJson writes all nine keys in a fixed order.
 */
package xyz.be.core.ui.tipfordriver.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TipForDriverResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TipForDriverResponse>() {
  @Volatile
  private var constructorRef: Constructor<TipForDriverResponse>? = null

  public override fun fromJson(reader: JsonReader): TipForDriverResponse {
    var tipDetail: TipDetail? = null
    var tipSuggestion: List<TipSuggestion>? = null
    // Starts at false so that tipAvailable!! below cannot fail; when the key is absent, the
    // constructor's default decides the final value.
    var tipAvailable: Boolean? = false
    var tipUi: TipUi? = null
    var flag: Int? = null
    var code: Int? = null
    var message: String? = null
    var errorTitle: String? = null
    var error: String? = null
    // A defaults bitmask for the synthetic constructor, where a set bit means use the default; bit
    // 2 (value 4) stands for tipAvailable, the third parameter, and -1 starts with every bit set.
    var mask0 = -1
    var flagSet: Boolean = false
    var codeSet: Boolean = false
    var messageSet: Boolean = false
    var errorTitleSet: Boolean = false
    var errorSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(fieldOptions)) {
        0 -> tipDetail = tipDetailAdapter.fromJson(reader)
        1 -> tipSuggestion = tipSuggestionAdapter.fromJson(reader)
        2 -> {
          tipAvailable = tipAvailableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tipAvailable",
              "tip_available", reader)
          // Clearing bit 2 tells the constructor to keep the parsed value: -1 and 0xfffffffb
          // yields 0xfffffffb.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> tipUi = tipUiAdapter.fromJson(reader)
        4 -> {
          flag = integerAdapter.fromJson(reader)
          flagSet = true
        }
        5 -> {
          code = integerAdapter.fromJson(reader)
          codeSet = true
        }
        6 -> {
          message = stringAdapter.fromJson(reader)
          messageSet = true
        }
        7 -> {
          errorTitle = stringAdapter.fromJson(reader)
          errorTitleSet = true
        }
        8 -> {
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
    val result: TipForDriverResponse
    // With tip_available present, mask0 equals 0xfffffffb and the plain constructor runs; without
    // it, mask0 stays -1 and the reflective path applies the default false.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      result = TipForDriverResponse(
          tipDetail = tipDetail,
          tipSuggestion = tipSuggestion,
          tipAvailable = tipAvailable!!,
          tipUi = tipUi
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor to take advantage of the defaults
      val localConstructor: Constructor<TipForDriverResponse> = this.constructorRef ?:
          TipForDriverResponse::class.java.getDeclaredConstructor(TipDetail::class.java,
          List::class.java, Boolean::class.javaPrimitiveType, TipUi::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      result = localConstructor.newInstance(
          tipDetail,
          tipSuggestion,
          tipAvailable!!,
          tipUi,
          mask0,
          null
      )
    }
    // Inherited fields are set only for keys that appeared; JSON flag goes to flag1 and JSON code
    // goes to flag2.
    if (flagSet) {
      result.flag1 = flag
    }
    if (codeSet) {
      result.flag2 = code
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

  /**
   * Writes the same nine keys that fromJson reads, mapping flag1 back to flag and flag2 back to
   * code.
   */
  public override fun toJson(writer: JsonWriter, value: TipForDriverResponse?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tip_detail")
    tipDetailAdapter.toJson(writer, value.tipDetail)
    writer.name("tip_suggestion")
    tipSuggestionAdapter.toJson(writer, value.tipSuggestion)
    writer.name("tip_available")
    tipAvailableAdapter.toJson(writer, value.tipAvailable)
    writer.name("tip_ui")
    tipUiAdapter.toJson(writer, value.tipUi)
    writer.name("flag")
    integerAdapter.toJson(writer, value.flag1)
    writer.name("code")
    integerAdapter.toJson(writer, value.flag2)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("error_title")
    stringAdapter.toJson(writer, value.errorTitle)
    writer.name("error")
    stringAdapter.toJson(writer, value.error)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TipForDriverResponse").append(')') }

  private val fieldOptions: JsonReader.Options = JsonReader.Options.of("tip_detail",
      "tip_suggestion", "tip_available", "tip_ui", "flag", "code", "message", "error_title", "error")

  private val tipDetailAdapter: JsonAdapter<TipDetail?> = moshi.adapter(TipDetail::class.java,
      emptySet(), "tipDetail")

  /**
   * Builds the List<TipSuggestion> type with Types.newParameterizedType, so that Moshi resolves
   * the element adapter for TipSuggestion.
   */
  private val tipSuggestionAdapter: JsonAdapter<List<TipSuggestion>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TipSuggestion::class.java),
      emptySet(), "tipSuggestion")

  /**
   * Non-null Boolean adapter, so a JSON null for tip_available throws in fromJson instead of
   * falling back to the default.
   */
  private val tipAvailableAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "tipAvailable")

  private val tipUiAdapter: JsonAdapter<TipUi?> = moshi.adapter(TipUi::class.java, emptySet(),
      "tipUi")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "flag1")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")
}
