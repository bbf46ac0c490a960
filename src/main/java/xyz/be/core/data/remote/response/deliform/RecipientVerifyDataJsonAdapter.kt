/*
 * Converts RecipientVerifyData to and from a JSON object with the keys sender_desc, sender_image
 * and sender_title, all read and written by one shared String adapter. fromJson records in a bit
 * mask which keys appeared. If all three appeared it calls the plain constructor. Otherwise it
 * calls Kotlin's defaults constructor, found by reflection once and then cached, so that missing
 * keys take the class's declared defaults.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RecipientVerifyDataJsonAdapter(moshi: Moshi) : JsonAdapter<RecipientVerifyData>() {
  /**
   * Filled on the first object that lacks a key. It is volatile so other threads see the stored
   * value, and a concurrent first call only repeats the same lookup.
   */
  @Volatile
  private var constructorCache: Constructor<RecipientVerifyData>? = null

  /**
   * selectName returns the position of a key in this list (0 desc, 1 image, 2 title), or -1 for
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sender_desc", "sender_image", "sender_title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "senderDesc")

  override fun fromJson(reader: JsonReader): RecipientVerifyData {
    reader.beginObject()
    var senderDesc: String? = null
    var senderImage: String? = null
    var senderTitle: String? = null
    // Starts with every bit set, and reading a key clears bit 0, 1 or 2. A repeated key overwrites
    // the earlier value, and its bit stays cleared.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          senderDesc = stringAdapter.fromJson(reader)
          mask = mask and 0x0000_0001.inv()
        }
        1 -> {
          senderImage = stringAdapter.fromJson(reader)
          mask = mask and 0x0000_0002.inv()
        }
        2 -> {
          senderTitle = stringAdapter.fromJson(reader)
          mask = mask and 0x0000_0004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means only the low three bits are cleared, so every key was present. Example:
    // reading only sender_desc leaves 0xfffffffe, so the reflective path runs, and set bits 1 and
    // 2 make senderImage and senderTitle take their defaults.
    if (mask == 0xfffffff8.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return RecipientVerifyData(
        senderDesc = senderDesc,
        senderImage = senderImage,
        senderTitle = senderTitle
      )
    }
    // The argument list matches the defaults constructor: the three fields, the mask, then a
    // marker argument that is passed as null.
    val localConstructor: Constructor<RecipientVerifyData> = this.constructorCache ?:
        RecipientVerifyData::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorCache = it }
    return localConstructor.newInstance(
      senderDesc,
      senderImage,
      senderTitle,
      mask,
      null
    )
  }

  /**
   * A null value throws instead of being written as JSON null. All three keys are always written,
   * in a fixed order.
   */
  override fun toJson(writer: JsonWriter, value_: RecipientVerifyData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("sender_desc")
    stringAdapter.toJson(writer, value_.senderDesc)

    writer.name("sender_image")
    stringAdapter.toJson(writer, value_.senderImage)

    writer.name("sender_title")
    stringAdapter.toJson(writer, value_.senderTitle)

    writer.endObject()
  }

  /**
   * The capacity 41 is the exact length of the result: a 21-character prefix, the 19-character
   * type name and the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RecipientVerifyData").append(')') }
}
