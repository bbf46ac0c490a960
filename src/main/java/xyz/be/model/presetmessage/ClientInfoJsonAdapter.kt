/*
 * Converts ClientInfo to and from a JSON object with a single string field. fromJson matches each
 * name against a prebuilt option table and hands the value to a string adapter taken from Moshi.
 * It fails if the value is null or the key is absent. toJson writes the same key back through that
 * adapter.
 */
package xyz.be.model.presetmessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ClientInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ClientInfo>() {
  /**
   * selectName returns 0 for "local" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("local")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "local")

  public override fun fromJson(reader: JsonReader): ClientInfo {
    reader.beginObject()
    var local: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> local = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("local", "local", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Absence is checked only after the whole object is consumed, so unknown keys are skipped
    // before a missing "local" raises an error.
    reader.endObject()
    return ClientInfo(
      local = local ?: throw Util.missingProperty("local", "local", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ClientInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("local")
    stringAdapter.toJson(writer, value_.local)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("ClientInfo").append(')')
  }
}
