/*
 * Reads and writes CityInfo with Moshi, passing the regions list to a list adapter built once from
 * the Moshi instance. fromJson skips unknown keys, keeps the last value of a repeated regions key,
 * and leaves regions null when the key is missing.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CityInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CityInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("regions")

  private val nullableListOfRegionsAdapter: JsonAdapter<List<Regions?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Regions::class.java), emptySet(), "regions")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("CityInfo").append(')') }

  override fun fromJson(reader: JsonReader): CityInfo {
    var regions: List<Regions?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Each list element is decoded by the adapter Moshi resolves for Regions.
        0 -> regions = nullableListOfRegionsAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // A missing key and an explicit null both end up as a null regions value, so the two cases
    // can't be told apart after parsing.
    return CityInfo(
      regions = regions,
    )
  }

  /**
   * A null CityInfo throws, while a null regions list is simply handed to the list adapter.
   */
  override fun toJson(writer: JsonWriter, value_: CityInfo?) {
    if(value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("regions")
    nullableListOfRegionsAdapter.toJson(writer, value_.regions)
    writer.endObject()
  }
}
