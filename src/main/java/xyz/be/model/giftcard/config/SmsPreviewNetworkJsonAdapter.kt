/*
 * Converts the three-string SMS preview object between JSON and SmsPreviewNetwork using Moshi.
 * fromJson walks the object's keys and matches each one against options by position. It decodes
 * every value through one shared String adapter and builds the data class only after endObject.
 * toJson writes the same three keys back in a fixed order.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SmsPreviewNetworkJsonAdapter(moshi: Moshi) : JsonAdapter<SmsPreviewNetwork>() {
  /**
   * The index order here fixes the when branches below: 0 is "normal", 1 is "gift" and 2 is
   * "anonymous_gift".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("normal", "gift",
      "anonymous_gift")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "normal")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SmsPreviewNetwork").append(')') }

  override fun fromJson(reader: JsonReader): SmsPreviewNetwork {
    reader.beginObject()
    var normal: String? = null
    var gift: String? = null
    var anonymousGift: String? = null
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options, and such keys are skipped together with
      // their values, so extra fields in the payload are tolerated.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          normal = stringAdapter.fromJson(reader)
          // An explicit JSON null fails at once with unexpectedNull, while an absent key is
          // reported only after the loop through missingProperty; a repeated key keeps its last
          // value.
          if (normal == null) {
            throw Util.unexpectedNull("normal", "normal", reader)
          }
        }
        1 -> {
          gift = stringAdapter.fromJson(reader)
          if (gift == null) {
            throw Util.unexpectedNull("gift", "gift", reader)
          }
        }
        2 -> {
          anonymousGift = stringAdapter.fromJson(reader)
          if (anonymousGift == null) {
            throw Util.unexpectedNull("anonymousGift", "anonymous_gift", reader)
          }
        }
      }
    }
    reader.endObject()
    return SmsPreviewNetwork(
        normal = normal ?: throw Util.missingProperty("normal", "normal", reader),
        gift = gift ?: throw Util.missingProperty("gift", "gift", reader),
        anonymousGift = anonymousGift ?:
            throw Util.missingProperty("anonymousGift", "anonymous_gift", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SmsPreviewNetwork?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("normal")
    stringAdapter.toJson(writer, value.normal)
    writer.name("gift")
    stringAdapter.toJson(writer, value.gift)
    writer.name("anonymous_gift")
    stringAdapter.toJson(writer, value.anonymousGift)
    writer.endObject()
  }
}
