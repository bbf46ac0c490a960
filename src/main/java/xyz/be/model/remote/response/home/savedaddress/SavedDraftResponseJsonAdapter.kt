/*
 * Converts SavedDraftResponse to and from JSON. The draft list goes through the constructor. The
 * keys flag, code, message, error_title and error map to flag1, flag2, message, errorTitle and
 * error, which are assigned on the built object after reading. toJson writes all six keys in that
 * order and rejects a null root value.
 */
package xyz.be.model.remote.response.home.savedaddress

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SavedDraftResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SavedDraftResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("draft_order_list", "flag",
      "code", "message", "error_title", "error")

  /**
   * Reads the list with an adapter for List<DraftOrder>, which applies Moshi's adapter for
   * DraftOrder to each element.
   */
  private val listAdapter: JsonAdapter<List<DraftOrder>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DraftOrder::class.java),
      emptySet(), "draftOrderList")

  /**
   * Shared by the flag and code keys; both are read as nullable boxed Integers.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "flag1")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SavedDraftResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): SavedDraftResponse {
    var draftOrderList: List<DraftOrder>? = null
    // Each *_set flag records whether its key appeared at all, so a key present with a JSON null
    // can be told apart from a missing one.
    var flag1_: Int? = null
    var flag1_set: Boolean = false
    var flag2_: Int? = null
    var flag2_set: Boolean = false
    var message: String? = null
    var message_set: Boolean = false
    var errorTitle: String? = null
    var errorTitle_set: Boolean = false
    var error: String? = null
    var error_set: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          draftOrderList = listAdapter.fromJson(reader)
        }
        1 -> {
          flag1_ = intAdapter.fromJson(reader)
          flag1_set = true
        }
        2 -> {
          flag2_ = intAdapter.fromJson(reader)
          flag2_set = true
        }
        3 -> {
          message = stringAdapter.fromJson(reader)
          message_set = true
        }
        4 -> {
          errorTitle = stringAdapter.fromJson(reader)
          errorTitle_set = true
        }
        5 -> {
          error = stringAdapter.fromJson(reader)
          error_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = SavedDraftResponse(
        draftOrderList = draftOrderList
    )
    // Only keys that were present are assigned. An explicit null replaces whatever the property
    // held after construction with null, while a missing key leaves that value untouched. For
    // example, {"code":null} sets flag2 to null but leaves flag1 as constructed.
    if (flag1_set) {
      result.flag1 = flag1_
    }
    if (flag2_set) {
      result.flag2 = flag2_
    }
    if (message_set) {
      result.message = message
    }
    if (errorTitle_set) {
      result.errorTitle = errorTitle
    }
    if (error_set) {
      result.error = error
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: SavedDraftResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("draft_order_list")
    listAdapter.toJson(writer, value.draftOrderList)
    writer.name("flag")
    intAdapter.toJson(writer, value.flag1)
    writer.name("code")
    intAdapter.toJson(writer, value.flag2)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("error_title")
    stringAdapter.toJson(writer, value.errorTitle)
    writer.name("error")
    stringAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
