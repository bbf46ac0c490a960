/*
 * Converts GoodsTypeData to and from JSON. fromJson loops over the object's keys, sends the four
 * known names to nullable adapters, skips the rest and then builds the object. toJson writes all
 * four keys in a fixed order. A key missing from the JSON ends up null, since every field is
 * nullable.
 */
package xyz.be.model.remote.response.padconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GoodsTypeDataJsonAdapter constructor(moshi: Moshi) : JsonAdapter<GoodsTypeData>() {
  /**
   * Positions 0 to 3 here are the branch numbers in fromJson's when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "values", "select_type", "submit_key")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "icon")

  /**
   * The parameterized List<KeyValueData> type makes Moshi resolve an element adapter, so each list
   * item is converted by the adapter registered for KeyValueData.
   */
  private val nullableListOfKeyValueDataAdapter: JsonAdapter<List<KeyValueData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, KeyValueData::class.java),
      emptySet(), "values")

  /**
   * 35 is the exact length: 21 prefix characters, 13 of the class name and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GoodsTypeData").append(')') }

  override fun fromJson(reader: JsonReader): GoodsTypeData {
    var icon: String? = null
    var values: List<KeyValueData>? = null
    var select_type: String? = null
    var submit_key: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> icon = nullableStringAdapter.fromJson(reader)
        1 -> values = nullableListOfKeyValueDataAdapter.fromJson(reader)
        2 -> select_type = nullableStringAdapter.fromJson(reader)
        3 -> submit_key = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that appears twice keeps its last value, since each branch simply overwrites the
    // local.
    return GoodsTypeData(
        icon = icon,
        values = values,
        select_type = select_type,
        submit_key = submit_key
    )
  }

  override fun toJson(writer: JsonWriter, value_: GoodsTypeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("values")
    nullableListOfKeyValueDataAdapter.toJson(writer, value_.values)
    writer.name("select_type")
    nullableStringAdapter.toJson(writer, value_.select_type)
    writer.name("submit_key")
    nullableStringAdapter.toJson(writer, value_.submit_key)
    writer.endObject()
  }
}
