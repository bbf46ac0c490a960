/*
 * Moshi adapter for DisabledByPayment. fromJson walks one JSON object, stores each recognised
 * value, clears that key's bit in a mask and skips unknown keys. Afterwards the mask decides
 * between the primary constructor and the cached synthetic constructor that fills absent arguments
 * with defaults. toJson emits the four keys in table order.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DisabledByPaymentJsonAdapter(moshi: Moshi) :
    JsonAdapter<DisabledByPayment>() {
  /**
   * Option indexes 0 to 3 match both the when branches and the mask bits 0x1 to 0x8.
   */
  private val options: Options = Options.of("payment_method", "disabled_message", "popup_title",
      "popup_description")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "paymentMethod")

  /**
   * One string adapter serves disabled_message, popup_title and popup_description.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "disabledMessage")

  @Volatile
  private var constructorRef: Constructor<DisabledByPayment>? = null

  /**
   * 39 is 21 for the prefix, plus 17 for the class name, plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DisabledByPayment").append(')')
  }

  override fun fromJson(reader: JsonReader): DisabledByPayment {
    var paymentMethod: Int? = null
    var disabledMessage: String? = null
    var popupTitle: String? = null
    var popupDescription: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key returns -1, and its name and value are both skipped. A repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          paymentMethod = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          disabledMessage = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          popupTitle = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          popupDescription = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
      }
    }
    reader.endObject()
    // -1 with the four low bits cleared is -16. With only payment_method and popup_title present
    // the mask is -6, which leaves bits 1 and 3 set, so disabledMessage and popup_description take
    // defaults.
    if (mask0 == -16) {
      return DisabledByPayment(
          paymentMethod = paymentMethod,
          disabledMessage = disabledMessage,
          popup_title = popupTitle,
          popup_description = popupDescription
      )
    }
        return constructorRef.let {
            if (it == null) {
                // The Int before the marker is the mask, and the lookup happens once and is reused
                // for later calls.
                DisabledByPayment::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it}
            } else {it}
        }.newInstance(paymentMethod, disabledMessage, popupTitle, popupDescription, mask0,
            null)
  }

  override fun toJson(writer: JsonWriter, value_: DisabledByPayment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payment_method")
    intAdapter.toJson(writer, value_.paymentMethod)
    writer.name("disabled_message")
    stringAdapter.toJson(writer, value_.disabledMessage)
    writer.name("popup_title")
    stringAdapter.toJson(writer, value_.popup_title)
    writer.name("popup_description")
    stringAdapter.toJson(writer, value_.popup_description)
    writer.endObject()
  }
}
