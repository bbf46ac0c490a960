/*
 * Reads and writes Data as a JSON object whose keys match its @Json names. fromJson collects each
 * key into a local and clears one bit of mask0 for each key seen. After the object ends, the mask
 * decides whether Data is built through its plain constructor or through the Kotlin defaults
 * constructor, whose reflective lookup is cached in constructorRef. toJson writes all twelve keys
 * in parameter order, and unknown input keys are skipped.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Data>() {
    /**
     * The position in this list is both the selectName case number and the bit cleared in mask0;
     * for example, "id" is case 5 and bit 0x20.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created_at", "from_address",
        "from_address_note", "from_latitude", "from_longitude", "id", "locale", "sender_name",
        "sender_note", "sender_phone", "status", "user_id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "createdAt")
    /**
     * Boxed Double, so the two coordinates can be read as JSON null.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "fromLatitude")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * Filled on the first decode that lacks some key, so later decodes skip the reflective lookup.
     * Concurrent first calls may each look the constructor up, and whichever stores last stores
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Data>? = null

    override fun fromJson(reader: JsonReader): Data {
      // All bits start set. A bit still set among the low twelve means that property was absent
      // and should take its default.
      var mask0 = -1
      var createdAt: String? = null
      var fromAddress: String? = null
      var fromAddressNote: String? = null
      var fromLatitude: Double? = null
      var fromLongitude: Double? = null
      var id: Int? = null
      var locale: String? = null
      var senderName: String? = null
      var senderNote: String? = null
      var senderPhone: String? = null
      var status: Int? = null
      var userId: Int? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            createdAt = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x1.inv()
          }
          1 -> {
            fromAddress = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x2.inv()
          }
          2 -> {
            fromAddressNote = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x4.inv()
          }
          3 -> {
            fromLatitude = doubleAdapter.fromJson(reader)
            mask0 = mask0 and 0x8.inv()
          }
          4 -> {
            fromLongitude = doubleAdapter.fromJson(reader)
            mask0 = mask0 and 0x10.inv()
          }
          5 -> {
            id = integerAdapter.fromJson(reader)
            mask0 = mask0 and 0x20.inv()
          }
          6 -> {
            locale = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x40.inv()
          }
          7 -> {
            senderName = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x80.inv()
          }
          8 -> {
            senderNote = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x100.inv()
          }
          9 -> {
            senderPhone = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0x200.inv()
          }
          10 -> {
            status = integerAdapter.fromJson(reader)
            mask0 = mask0 and 0x400.inv()
          }
          11 -> {
            userId = integerAdapter.fromJson(reader)
            mask0 = mask0 and 0x800.inv()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // All twelve properties were present: use the primary constructor directly.
      return if (mask0 == -4096) {
        Data(
            createdAt = createdAt,
            fromAddress = fromAddress,
            fromAddressNote = fromAddressNote,
            fromLatitude = fromLatitude,
            fromLongitude = fromLongitude,
            id = id,
            locale = locale,
            senderName = senderName,
            senderNote = senderNote,
            senderPhone = senderPhone,
            status = status,
            userId = userId
        )
      } else {
        // The parameter list is the twelve property types followed by the int mask and the marker,
        // matching the constructor Kotlin adds for default arguments.
        val localConstructor: Constructor<Data> = this.constructorRef ?:
            Data::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Double::class.javaObjectType,
                    Double::class.javaObjectType, Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        // Example: if only id and status are present, bits 0x20 and 0x400 are cleared, so mask0 is
        // -1057 and the other ten properties take their defaults. Since every default is null, a
        // missing key and an explicit null give the same result.
        localConstructor.newInstance(
            createdAt,
            fromAddress,
            fromAddressNote,
            fromLatitude,
            fromLongitude,
            id,
            locale,
            senderName,
            senderNote,
            senderPhone,
            status,
            userId,
            mask0,
            null
        )
      }
    }

    /**
     * Null properties reach the writer as nulls; whether their names appear depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Data?) {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("created_at")
      stringAdapter.toJson(writer, value.createdAt)
      writer.name("from_address")
      stringAdapter.toJson(writer, value.fromAddress)
      writer.name("from_address_note")
      stringAdapter.toJson(writer, value.fromAddressNote)
      writer.name("from_latitude")
      doubleAdapter.toJson(writer, value.fromLatitude)
      writer.name("from_longitude")
      doubleAdapter.toJson(writer, value.fromLongitude)
      writer.name("id")
      integerAdapter.toJson(writer, value.id)
      writer.name("locale")
      stringAdapter.toJson(writer, value.locale)
      writer.name("sender_name")
      stringAdapter.toJson(writer, value.senderName)
      writer.name("sender_note")
      stringAdapter.toJson(writer, value.senderNote)
      writer.name("sender_phone")
      stringAdapter.toJson(writer, value.senderPhone)
      writer.name("status")
      integerAdapter.toJson(writer, value.status)
      writer.name("user_id")
      integerAdapter.toJson(writer, value.userId)
      writer.endObject()
    }

    /**
     * Capacity 26 is the exact length of GeneratedJsonAdapter(Data).
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Data").append(')')
    }
}
