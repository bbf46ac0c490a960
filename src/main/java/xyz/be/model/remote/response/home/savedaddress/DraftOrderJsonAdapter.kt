/*
 * Converts DraftOrder to and from a JSON object whose snake_case keys are listed in options.
 * fromJson fills one local per field as keys arrive in any order, skips keys it does not
 * recognise, and builds the DraftOrder once the object closes. toJson writes all ten keys in a
 * fixed order. Every field is optional, so an absent key and an explicit null both end up as null,
 * and neither raises an error.
 */
package xyz.be.model.remote.response.home.savedaddress

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DraftOrderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DraftOrder>() {
  /**
   * selectName returns a key's position in this list, so the branch numbers in fromJson must
   * follow the same order; adding or reordering keys means updating both places together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("draft_order_code", "user_id",
      "deliveries_count", "from_address", "from_address_name", "from_address_label", "to_address",
      "to_address_name", "to_address_label", "created_time")

  /**
   * One string adapter serves all eight string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "draftOrderCode")

  /**
   * Int::class.javaObjectType is the boxed Integer type, matching the nullable Int? fields userId
   * and deliveriesCount, which share this adapter.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "userId")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DraftOrder").append(')')
    }

  /**
   * A key that appears twice keeps its last value, and an empty object yields a DraftOrder with
   * every field null.
   */
  override fun fromJson(reader: JsonReader): DraftOrder {
    var draftOrderCode: String? = null
    var userId: Int? = null
    var deliveriesCount: Int? = null
    var from_address: String? = null
    var from_address_name: String? = null
    var from_address_label: String? = null
    var to_address: String? = null
    var to_address_name: String? = null
    var to_address_label: String? = null
    var createdTime: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> draftOrderCode = stringAdapter.fromJson(reader)
        1 -> userId = intAdapter.fromJson(reader)
        2 -> deliveriesCount = intAdapter.fromJson(reader)
        3 -> from_address = stringAdapter.fromJson(reader)
        4 -> from_address_name = stringAdapter.fromJson(reader)
        5 -> from_address_label = stringAdapter.fromJson(reader)
        6 -> to_address = stringAdapter.fromJson(reader)
        7 -> to_address_name = stringAdapter.fromJson(reader)
        8 -> to_address_label = stringAdapter.fromJson(reader)
        9 -> createdTime = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DraftOrder(
        draftOrderCode = draftOrderCode,
        userId = userId,
        deliveriesCount = deliveriesCount,
        from_address = from_address,
        from_address_name = from_address_name,
        from_address_label = from_address_label,
        to_address = to_address,
        to_address_name = to_address_name,
        to_address_label = to_address_label,
        createdTime = createdTime
    )
  }

  /**
   * Rejects a null root value. Each key is written even when its field is null, and whether those
   * nulls reach the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: DraftOrder?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("draft_order_code")
    stringAdapter.toJson(writer, value.draftOrderCode)
    writer.name("user_id")
    intAdapter.toJson(writer, value.userId)
    writer.name("deliveries_count")
    intAdapter.toJson(writer, value.deliveriesCount)
    writer.name("from_address")
    stringAdapter.toJson(writer, value.from_address)
    writer.name("from_address_name")
    stringAdapter.toJson(writer, value.from_address_name)
    writer.name("from_address_label")
    stringAdapter.toJson(writer, value.from_address_label)
    writer.name("to_address")
    stringAdapter.toJson(writer, value.to_address)
    writer.name("to_address_name")
    stringAdapter.toJson(writer, value.to_address_name)
    writer.name("to_address_label")
    stringAdapter.toJson(writer, value.to_address_label)
    writer.name("created_time")
    stringAdapter.toJson(writer, value.createdTime)
    writer.endObject()
  }
}
