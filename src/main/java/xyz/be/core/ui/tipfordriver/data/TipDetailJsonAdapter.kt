/*
 * Converts a TipDetail to and from a JSON object whose two keys, amount and status, are both
 * nullable integers. fromJson reads the object once, matches each name by its position in
 * fieldOptions, skips unknown keys and builds the TipDetail at the end, so a missing or null key
 * leaves that property null. toJson writes both keys in fixed order through one shared adapter and
 * rejects a null TipDetail.
 */
package xyz.be.core.ui.tipfordriver.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TipDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TipDetail>() {
  public override fun fromJson(reader: JsonReader): TipDetail {
    var amount: Int? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(fieldOptions)) {
        0 -> amount = integerAdapter.fromJson(reader)
        1 -> status = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TipDetail(
        amount = amount,
        status = status
    )
  }

  public override fun toJson(writer: JsonWriter, value: TipDetail?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    integerAdapter.toJson(writer, value.amount)
    writer.name("status")
    integerAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TipDetail").append(')') }

  private val fieldOptions: JsonReader.Options = JsonReader.Options.of("amount",
      "status")

  /**
   * One nullable Int adapter serves both fields; the "amount" argument only labels the property in
   * Moshi's error messages.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "amount")
}
