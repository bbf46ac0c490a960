/*
 * Reads and writes DriverX with Moshi, decoding vehicle_type through a nullable Int adapter and
 * drivers through a list adapter whose elements use Moshi's DriverY adapter. fromJson accepts keys
 * in any order, skips unknown ones, and leaves a field null when its key is missing.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class DriverXJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DriverX>() {
  private val options: JsonReader.Options = JsonReader.Options.of("vehicle_type", "drivers")

  /**
   * Uses the boxed Integer type so that vehicle_type may be null in JSON.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "vehicleType")

  private val nullableListOfDriverYAdapter: JsonAdapter<List<DriverY?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DriverY::class.java), emptySet(), "drivers")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("DriverX").append(')') }

  override fun fromJson(reader: JsonReader): DriverX {
    var vehicleType: Int? = null
    var drivers: List<DriverY?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated vehicle_type key overwrites the earlier value, so the last one wins.
        0 -> vehicleType = nullableIntAdapter.fromJson(reader)
        1 -> drivers = nullableListOfDriverYAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return DriverX(
      vehicleType = vehicleType,
      drivers = drivers,
    )
  }

  /**
   * The output always lists vehicle_type before drivers, whatever order the keys had in the parsed
   * input.
   */
  override fun toJson(writer: JsonWriter, value_: DriverX?) {
    if(value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vehicle_type")
    nullableIntAdapter.toJson(writer, value_.vehicleType)
    writer.name("drivers")
    nullableListOfDriverYAdapter.toJson(writer, value_.drivers)
    writer.endObject()
  }
}
