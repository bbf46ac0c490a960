/*
 * Reads and writes Data with Moshi, sending the drivers array to a list-of-DriverX adapter and
 * city_info to a CityInfo adapter. Both are fetched once from the Moshi instance, so nested
 * objects are handled by whatever adapters Moshi resolves for those types. fromJson accepts keys
 * in any order, skips unknown ones, and lets a repeated key overwrite its earlier value.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class DataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Data>() {
  /**
   * Index 0 is drivers and 1 is city_info, which matches the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("drivers", "city_info")

  private val nullableListOfDriverXAdapter: JsonAdapter<List<DriverX?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DriverX::class.java), emptySet(), "drivers")

  private val nullableCityInfoAdapter: JsonAdapter<CityInfo?> =
      moshi.adapter(CityInfo::class.java, emptySet(), "cityInfo")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Data").append(')') }

  override fun fromJson(reader: JsonReader): Data {
    var drivers: List<DriverX?>? = null
    var cityInfo: CityInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> drivers = nullableListOfDriverXAdapter.fromJson(reader)
        1 -> cityInfo = nullableCityInfoAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // A key absent from the input leaves its parameter null, because both locals start as null.
    return Data(
      drivers = drivers,
      cityInfo = cityInfo,
    )
  }

  /**
   * Always writes drivers and then city_info, leaving null handling for each value to the delegate
   * adapters and the writer.
   */
  override fun toJson(writer: JsonWriter, value_: Data?) {
    if(value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("drivers")
    nullableListOfDriverXAdapter.toJson(writer, value_.drivers)
    writer.name("city_info")
    nullableCityInfoAdapter.toJson(writer, value_.cityInfo)
    writer.endObject()
  }
}
