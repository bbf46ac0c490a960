/*
 * Reads and writes Rule as a JSON object holding three optional lists, each decoded by a list
 * adapter built from its element type. Parsing records in a bit mask which of the three keys
 * occurred. When all three occurred, the constructor is called directly. Otherwise the
 * default-argument constructor is found by reflection, cached and given the mask, so missing lists
 * fall back to their declared null defaults. Serialization writes the three keys in declaration
 * order.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Rule>() {
  /**
   * Indices 0 to 2 from selectName map to these keys in this order and to mask bits 1, 2 and 4.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("disabled_when_special_services_selected",
      "disabled_when_payment_method_selected", "disabled_service_by_kyc")

  private val nullableListOfDisabledSpecialServiceAdapter:
      JsonAdapter<List<DisabledSpecialService>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      DisabledSpecialService::class.java), emptySet(), "disabledByServices")

  private val nullableListOfDisabledByPaymentAdapter: JsonAdapter<List<DisabledByPayment>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DisabledByPayment::class.java),
      emptySet(), "disabledByPayment")

  private val nullableListOfDisabledByKycAdapter: JsonAdapter<List<DisabledByKyc>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DisabledByKyc::class.java),
      emptySet(), "disabledServiceByKyc")

  /**
   * Caches the reflective constructor; volatile publishes it across threads, and concurrent first
   * calls only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Rule>? = null

  override fun fromJson(reader: JsonReader): Rule {
    var disabledByServices: List<DisabledSpecialService>? = null
    var disabledByPayment: List<DisabledByPayment>? = null
    var disabledServiceByKyc: List<DisabledByKyc>? = null
    // Reading a key clears its bit even when the JSON value is null. An explicit null and a
    // missing key are therefore told apart here, though both end up null given Rule's defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          disabledByServices = nullableListOfDisabledSpecialServiceAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          disabledByPayment = nullableListOfDisabledByPaymentAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          disabledServiceByKyc = nullableListOfDisabledByKycAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // -8 is -1 with bits 1, 2 and 4 cleared, reached only when all three keys appeared.
    reader.endObject()
    // All three properties were read, so no defaults are needed.
    if (mask0 == -8) {
      return Rule(
        disabledByServices = disabledByServices,
        disabledByPayment = disabledByPayment,
        disabledServiceByKyc = disabledServiceByKyc
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var constructor = this.constructorRef
      if (constructor == null) {
        // Example: an object holding only disabled_service_by_kyc leaves -1 and not 4 = -5, so
        // bits 1 and 2 stay set and the first two lists take their defaults. The null final
        // argument fills the marker parameter.
        constructor = Rule::class.java.getDeclaredConstructor(List::class.java, List::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructor
      }
      val result = constructor!!.newInstance(
        disabledByServices,
        disabledByPayment,
        disabledServiceByKyc,
        mask0,
        null
      )
      return result
    }
  }

  override fun toJson(writer: JsonWriter, value_: Rule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Key spellings here must match the options list above, or written output will not be read
    // back into the same properties.
    writer.beginObject()
    writer.name("disabled_when_special_services_selected")
    nullableListOfDisabledSpecialServiceAdapter.toJson(writer, value_.disabledByServices)
    writer.name("disabled_when_payment_method_selected")
    nullableListOfDisabledByPaymentAdapter.toJson(writer, value_.disabledByPayment)
    writer.name("disabled_service_by_kyc")
    nullableListOfDisabledByKycAdapter.toJson(writer, value_.disabledServiceByKyc)
    writer.endObject()
  }

  /**
   * 26 equals the result's length: a 21-character prefix, 4 for Rule and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Rule").append(')')
  }
}
