/*
 * Converts between JSON objects and SavedContact, mapping snake_case keys onto properties,
 * including address_id to contactId and address_info to floor. fromJson matches each key against a
 * prebuilt options table, stores the value in a local, skips unknown keys and builds the object
 * once the object ends. toJson writes all eleven keys in a fixed order through one shared adapter
 * per value type.
 */
package xyz.be.model.remote.response.savedplace

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

@StabilityInferred(parameters = 0)
public class SavedContactJsonAdapter(moshi: Moshi) : JsonAdapter<SavedContact>() {
  /**
   * The index of each name here is the branch number in fromJson's when, so 0 is address and 10 is
   * source; reordering this list without renumbering the branches would put values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address", "address_name",
      "address_id", "latitude", "longitude", "name", "phone_no", "address_info", "distance",
      "place_id", "source")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "address")

  /**
   * javaObjectType requests the boxed Integer adapter, which can read and write JSON null, unlike
   * the primitive int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "contactId")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "latitude")

  /**
   * The capacity 34 is the exact length of "GeneratedJsonAdapter(" (21) plus "SavedContact" (12)
   * plus ")" (1).
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SavedContact").append(')') }

  /**
   * Every local starts as null, so a missing key leaves its property null, and a key that appears
   * twice keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): SavedContact {
    reader.beginObject()
    var address: String? = null
    var addressName: String? = null
    var contactId: Int? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var name: String? = null
    var phoneNo: String? = null
    var floor: String? = null
    var distance: Double? = null
    var placeId: String? = null
    var source: String? = null
    while (reader.hasNext()) {
      // selectName returns -1 for any key that is not in options.
      when (reader.selectName(options)) {
        0 -> address = nullableStringAdapter.fromJson(reader)
        1 -> addressName = nullableStringAdapter.fromJson(reader)
        2 -> contactId = nullableIntAdapter.fromJson(reader)
        3 -> latitude = nullableDoubleAdapter.fromJson(reader)
        4 -> longitude = nullableDoubleAdapter.fromJson(reader)
        5 -> name = nullableStringAdapter.fromJson(reader)
        6 -> phoneNo = nullableStringAdapter.fromJson(reader)
        7 -> floor = nullableStringAdapter.fromJson(reader)
        8 -> distance = nullableDoubleAdapter.fromJson(reader)
        9 -> placeId = nullableStringAdapter.fromJson(reader)
        10 -> source = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Both the name and its value must be consumed, or the next hasNext and selectName would
          // start in the middle of the unknown pair.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties are nullable and no key is required, so an empty object {} yields a
    // SavedContact with every field null.
    return SavedContact(
        address = address,
        addressName = addressName,
        contactId = contactId,
        latitude = latitude,
        longitude = longitude,
        name = name,
        phoneNo = phoneNo,
        floor = floor,
        distance = distance,
        placeId = placeId,
        source = source
    )
  }

  /**
   * A null object is rejected here rather than written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: SavedContact?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("address_name")
    nullableStringAdapter.toJson(writer, value_.addressName)
    writer.name("address_id")
    nullableIntAdapter.toJson(writer, value_.contactId)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.longitude)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("phone_no")
    nullableStringAdapter.toJson(writer, value_.phoneNo)
    writer.name("address_info")
    nullableStringAdapter.toJson(writer, value_.floor)
    writer.name("distance")
    nullableDoubleAdapter.toJson(writer, value_.distance)
    writer.name("place_id")
    nullableStringAdapter.toJson(writer, value_.placeId)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }
}
