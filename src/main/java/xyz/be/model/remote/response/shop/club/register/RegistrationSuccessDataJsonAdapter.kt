/*
 * Converts RegistrationSuccessData to and from a JSON object with Moshi's streaming reader and
 * writer. fromJson matches each key against the options table and reads its value with the shared
 * nullable string adapter. Each key it reads clears that field's bit in a mask. The mask then
 * chooses between the plain constructor and a reflective defaults constructor, which is looked up
 * once and cached in constructorRef. toJson writes the three keys in a fixed order.
 */
package xyz.be.model.remote.response.shop.club.register

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RegistrationSuccessDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegistrationSuccessData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("registration_successful_avatar",
      "registration_successful_title", "registration_successful_description")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "registrationSuccessfulAvatar")

  @Volatile
  private var constructorRef: Constructor<RegistrationSuccessData>? = null

  /**
   * The capacity 45 is exactly 21 + 23 + 1, the lengths of the three appended pieces.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RegistrationSuccessData").append(')') }

  override fun fromJson(reader: JsonReader): RegistrationSuccessData {
    var registrationSuccessfulAvatar: String? = null
    var registrationSuccessfulTitle: String? = null
    var registrationSuccessfulDescription: String? = null
    // Starts with every bit set. Bits 1, 2 and 4 stand for avatar, title and description and are
    // cleared when that key is read, so any bit still set marks a parameter that needs its
    // default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping unknown keys lets the body carry extra fields without breaking parsing.
          reader.skipValue()
        }
        0 -> {
          registrationSuccessfulAvatar = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          registrationSuccessfulTitle = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          registrationSuccessfulDescription = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
      }
    }
    reader.endObject()
    // All three fields were present: no defaults needed.
    if (mask == 7.inv()) {
      return RegistrationSuccessData(
        registrationSuccessfulAvatar = registrationSuccessfulAvatar,
        registrationSuccessfulTitle = registrationSuccessfulTitle,
        registrationSuccessfulDescription = registrationSuccessfulDescription,
      )
    } else {
      // This constructor takes three Strings, an int mask and a marker type, and fills each
      // parameter whose mask bit is still set with its declared default. For example, a body with
      // only the title key leaves mask at ~2, so avatar and description fall back to null. The
      // trailing null passed below fills the marker slot.
      val localConstructor: Constructor<RegistrationSuccessData> = this.constructorRef ?:
          RegistrationSuccessData::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          registrationSuccessfulAvatar,
          registrationSuccessfulTitle,
          registrationSuccessfulDescription,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RegistrationSuccessData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("registration_successful_avatar")
    nullableStringAdapter.toJson(writer, value_.registrationSuccessfulAvatar)
    writer.name("registration_successful_title")
    nullableStringAdapter.toJson(writer, value_.registrationSuccessfulTitle)
    writer.name("registration_successful_description")
    nullableStringAdapter.toJson(writer, value_.registrationSuccessfulDescription)
    writer.endObject()
  }
}
