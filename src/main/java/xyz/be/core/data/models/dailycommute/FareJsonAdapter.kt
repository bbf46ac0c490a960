/*
 * Converts Fare to and from a JSON object for Moshi. Four value adapters obtained once from the
 * Moshi instance decode each value. fromJson walks the object's keys, records in a bitmask which
 * of the ten properties appeared, then builds Fare either directly or through Kotlin's defaults
 * constructor so absent keys take their declared defaults. toJson always writes all ten keys in a
 * fixed order. The reflective constructor is looked up on first need and cached for later calls.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FareJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Fare>() {
  /**
   * Key order sets the index selectName returns, so it must match the branch numbers in fromJson;
   * an unknown key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fare", "fare_without_discount",
      "can_use_promo_code", "can_use_promo_msg", "currency", "max_fare", "fare_type",
      "fare_for_calulating_discount", "surge_factor", "customer_fare_factor")

  /**
   * One adapter per value type is shared by all fields of that type; this Double adapter serves
   * fare, fareWithoutDiscount, maxFare and fareForCalculatingDiscount.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "fare")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "canUsePromoCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "canUsePromoMsg")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "surgeFactor")

  @Volatile
  private var constructorRef: Constructor<Fare>? = null

  /**
   * Builds a fixed 26-character label naming the target type, for debugging output.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Fare").append(')')
  }

  /**
   * Each present key is decoded and its bit cleared in mask0. A JSON null for any key throws even
   * though the property has a default, and a repeated key simply overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): Fare {
    var fare: Double? = 0.0
    var fareWithoutDiscount: Double? = 0.0
    var canUsePromoCode: Int? = 0
    var canUsePromoMsg: String? = null
    var currency: String? = null
    var maxFare: Double? = 0.0
    var fareType: String? = null
    var fareForCalculatingDiscount: Double? = 0.0
    var surgeFactor: Float? = 0f
    var customerFareFactor: Float? = 0f
    // Bit i stands for the i-th constructor parameter; starting at -1 marks all ten as missing
    // until their key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fare = doubleAdapter.fromJson(reader)
          if (fare == null) {
            throw Util.unexpectedNull("fare", "fare", reader)
          }
          mask0 = mask0 and 0x0000001.inv()
        }
        1 -> {
          fareWithoutDiscount = doubleAdapter.fromJson(reader)
          if (fareWithoutDiscount == null) {
            throw Util.unexpectedNull("fareWithoutDiscount", "fare_without_discount", reader)
          }
          mask0 = mask0 and 0x0000002.inv()
        }
        2 -> {
          canUsePromoCode = intAdapter.fromJson(reader)
          if (canUsePromoCode == null) {
            throw Util.unexpectedNull("canUsePromoCode", "can_use_promo_code", reader)
          }
          mask0 = mask0 and 0x0000004.inv()
        }
        3 -> {
          canUsePromoMsg = stringAdapter.fromJson(reader)
          if (canUsePromoMsg == null) {
            throw Util.unexpectedNull("canUsePromoMsg", "can_use_promo_msg", reader)
          }
          mask0 = mask0 and 0x0000008.inv()
        }
        4 -> {
          currency = stringAdapter.fromJson(reader)
          if (currency == null) {
            throw Util.unexpectedNull("currency", "currency", reader)
          }
          mask0 = mask0 and 0x0000010.inv()
        }
        5 -> {
          maxFare = doubleAdapter.fromJson(reader)
          if (maxFare == null) {
            throw Util.unexpectedNull("maxFare", "max_fare", reader)
          }
          mask0 = mask0 and 0x0000020.inv()
        }
        6 -> {
          fareType = stringAdapter.fromJson(reader)
          if (fareType == null) {
            throw Util.unexpectedNull("fareType", "fare_type", reader)
          }
          mask0 = mask0 and 0x0000040.inv()
        }
        7 -> {
          fareForCalculatingDiscount = doubleAdapter.fromJson(reader)
          if (fareForCalculatingDiscount == null) {
            throw Util.unexpectedNull("fareForCalculatingDiscount",
                "fare_for_calulating_discount", reader)
          }
          mask0 = mask0 and 0x0000080.inv()
        }
        8 -> {
          surgeFactor = floatAdapter.fromJson(reader)
          if (surgeFactor == null) {
            throw Util.unexpectedNull("surgeFactor", "surge_factor", reader)
          }
          mask0 = mask0 and 0x0000100.inv()
        }
        9 -> {
          customerFareFactor = floatAdapter.fromJson(reader)
          if (customerFareFactor == null) {
            throw Util.unexpectedNull("customerFareFactor", "customer_fare_factor", reader)
          }
          mask0 = mask0 and 0x0000200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, so the reader is positioned after this object for the
    // caller.
    reader.endObject()
    // 0xfffffc00 has only the low ten bits clear, which happens only when every key appeared; for
    // example, if currency (bit 4, 0x10) is absent the mask is 0xfffffc10 and the reflective path
    // runs instead.
    if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Fare(
          fare = fare!!,
          fareWithoutDiscount = fareWithoutDiscount!!,
          canUsePromoCode = canUsePromoCode!!,
          canUsePromoMsg = canUsePromoMsg!!,
          currency = currency!!,
          maxFare = maxFare!!,
          fareType = fareType!!,
          fareForCalculatingDiscount = fareForCalculatingDiscount!!,
          surgeFactor = surgeFactor!!,
          customerFareFactor = customerFareFactor!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<Fare> = this.constructorRef ?:
        Fare::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
        Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        String::class.java, String::class.java, Double::class.javaPrimitiveType,
        String::class.java, Double::class.javaPrimitiveType, Float::class.javaPrimitiveType,
        Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask tells the defaults constructor which parameters to replace with their declared
    // defaults, so a missing can_use_promo_code gives -1 rather than the 0 held in
    // canUsePromoCode; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        fare,
        fareWithoutDiscount,
        canUsePromoCode,
        canUsePromoMsg,
        currency,
        maxFare,
        fareType,
        fareForCalculatingDiscount,
        surgeFactor,
        customerFareFactor,
        mask0,
        null
    )
  }

  /**
   * Writes every property, defaults included, in the same key order as options; a null Fare
   * throws, so nullable positions need the adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Fare?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fare")
    doubleAdapter.toJson(writer, value_.fare)
    writer.name("fare_without_discount")
    doubleAdapter.toJson(writer, value_.fareWithoutDiscount)
    writer.name("can_use_promo_code")
    intAdapter.toJson(writer, value_.canUsePromoCode)
    writer.name("can_use_promo_msg")
    stringAdapter.toJson(writer, value_.canUsePromoMsg)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("max_fare")
    doubleAdapter.toJson(writer, value_.maxFare)
    writer.name("fare_type")
    stringAdapter.toJson(writer, value_.fareType)
    writer.name("fare_for_calulating_discount")
    doubleAdapter.toJson(writer, value_.fareForCalculatingDiscount)
    writer.name("surge_factor")
    floatAdapter.toJson(writer, value_.surgeFactor)
    writer.name("customer_fare_factor")
    floatAdapter.toJson(writer, value_.customerFareFactor)
    writer.endObject()
  }
}
