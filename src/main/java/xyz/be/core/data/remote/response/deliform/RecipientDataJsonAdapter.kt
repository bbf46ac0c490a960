/*
 * Reads and writes RecipientData as a JSON object with Moshi, passing "delivery" to the Delivery
 * adapter and the three text keys to one shared String adapter. fromJson records in a bit mask
 * which keys appeared. A complete object uses the plain constructor. Otherwise a cached reflective
 * constructor fills absent fields with their declared defaults. Unknown keys are skipped.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RecipientDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipientData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("delivery", "desc", "sender_name",
      "title")

  private val deliveryAdapter: JsonAdapter<Delivery?> = moshi.adapter(Delivery::class.java,
      emptySet(), "delivery")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "desc")

  @Volatile
  private var constructorRef: Constructor<RecipientData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RecipientData)"

  override fun fromJson(reader: JsonReader): RecipientData {
    var delivery: Delivery? = null
    var desc: String? = null
    var senderName: String? = null
    var title: String? = null
    // Bits 0 to 3 stand for delivery, desc, senderName and title; each key read clears its bit,
    // and a later duplicate key overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          delivery = deliveryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          desc = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          senderName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All constructor parameters present: use the primary constructor, else the defaults one.
    return if (mask0 == 0xFFFFFFF0.toInt()) {
      RecipientData(
        delivery = delivery,
        desc = desc,
        senderName = senderName,
        title = title
      )
    } else {
      // Example: {"title":"x"} leaves mask0 at 0xFFFFFFF7, so bits 0 to 2 tell this constructor to
      // use the null defaults for delivery, desc and senderName.
      val localConstructor: Constructor<RecipientData> = this.constructorRef
          ?: RecipientData::class.java.getDeclaredConstructor(Delivery::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also {
          this.constructorRef = it
      }
      val result = localConstructor.newInstance(
          delivery,
          desc,
          senderName,
          title,
          mask0,
          null
      )
      result
    }
  }

  /**
   * Always writes all four names; a null field is handed to its adapter as null, and whether it
   * appears in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: RecipientData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("delivery")
    deliveryAdapter.toJson(writer, value_.delivery)
    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("sender_name")
    stringAdapter.toJson(writer, value_.senderName)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
