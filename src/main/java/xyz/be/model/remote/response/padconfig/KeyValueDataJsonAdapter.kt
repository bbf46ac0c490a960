/*
 * Reads a JSON object into KeyValueData field by field and writes it back out. The adapter maps
 * the names key, icon, value and sub_value to the matching properties, using one string adapter
 * for the first three and a list adapter for sub_value. Every property is nullable and has no
 * default, so the constructor can be called directly with whatever was read.
 */
package xyz.be.model.remote.response.padconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class KeyValueDataJsonAdapter(moshi: Moshi) : JsonAdapter<KeyValueData>() {

    /**
     * The position of each name here is the index that selectName returns, so the branches in
     * fromJson must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
      "key",
      "icon",
      "value",
      "sub_value",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "key")

    private val nullableListOfGoodsTypeSubValueDataAdapter: JsonAdapter<List<GoodsTypeSubValueData>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GoodsTypeSubValueData::class.java), emptySet(), "subValues")

    override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("KeyValueData").append(')')
	}

    override fun fromJson(reader: JsonReader): KeyValueData {
        reader.beginObject()

        var key: String? = null
        var icon: String? = null
        var value: String? = null
        var subValues: List<GoodsTypeSubValueData>? = null
        // Keys can come in any order, and a key that repeats overwrites the value read earlier.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> key = nullableStringAdapter.fromJson(reader)
                1 -> icon = nullableStringAdapter.fromJson(reader)
                2 -> value = nullableStringAdapter.fromJson(reader)
                3 -> subValues = nullableListOfGoodsTypeSubValueDataAdapter.fromJson(reader)
                else -> {
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the JSON leaves its local variable null, which is the value the
        // property receives.
        return KeyValueData(
          key = key,
          icon = icon,
          value = value,
          subValues = subValues,
      )
    }

    /**
     * All four names are always emitted. Whether a null value stays in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: KeyValueData?) {
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("key")
            nullableStringAdapter.toJson(writer, value.key)
            writer.name("icon")
            nullableStringAdapter.toJson(writer, value.icon)
            writer.name("value")
            nullableStringAdapter.toJson(writer, value.value)
            writer.name("sub_value")
            nullableListOfGoodsTypeSubValueDataAdapter.toJson(writer, value.subValues)
            writer.endObject()
        }
}
