/*
 * Converts AddPaymentMethod to and from JSON with Moshi, delegating each field to a per-type
 * adapter obtained once at construction. fromJson matches keys by index and records in mask0
 * whether payment_method appeared. If it did not, a cached reflective constructor that takes a
 * default mask is used, so paymentMethod keeps its -1 default. toJson always writes all four keys
 * in a fixed order.
 */
package xyz.be.model.user.wallet.newpayment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddPaymentMethodJsonAdapter(moshi: Moshi) : JsonAdapter<AddPaymentMethod>()  {

    /**
     * Indices 0-3 returned by selectName follow this order, so it must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
     JsonReader.Options.of("image", "display_name", "payment_method","type")
     private val nullableStringAdapter: JsonAdapter<String?> =
     moshi.adapter(String::class.java, emptySet(), "image")
     private val intAdapter: JsonAdapter<Int> =
     moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "paymentMethod")
     private val stringAdapter: JsonAdapter<String> =
     moshi.adapter(String::class.java, emptySet(), "type")

     @Volatile
     private var constructorRef: Constructor<AddPaymentMethod>? = null

    override fun fromJson(reader: JsonReader): AddPaymentMethod {
        var mask0 = -1
        var image1: String? = null
        var displayName: String? = null
        // Placeholder for paymentMethod; when the key is absent this 0 is passed but ignored,
        // because the mask tells the constructor to use the default.
        var intArg2: Int = 0
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    image1= nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    displayName =nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    intArg2 = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "paymentMethod", "payment_method", reader)
                        // paymentMethod is the third parameter (index 2), so clearing bit 2 marks
                        // it as supplied: -1 becomes 0xfffffffb.
                        mask0 = 0xfffffffb.toInt()
                }
                3-> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type", "type", reader
                    )

                }
            }
        }
        reader.endObject()
        // Only paymentMethod has a default, so this equality means it was read and the primary
        // constructor can be called directly; a missing type throws in either branch.
        return if (mask0 == 0xfffffffb.toInt()) {
            AddPaymentMethod(
                image1,
                displayName,
                intArg2,
                type = type ?: throw Util.missingProperty("type", "type", reader)
            )
        } else {
            val localConstructor: Constructor<AddPaymentMethod> =
                this.constructorRef ?:
                AddPaymentMethod::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // mask0 of -1 sets every default bit, so the constructor substitutes -1 for
            // paymentMethod; the trailing null fills the marker parameter.
            localConstructor.newInstance(
              image1,
              displayName,
              intArg2,
              type ?: throw Util.missingProperty("type", "type", reader),
              mask0,
              /*DefaultConstructorMarker=*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AddPaymentMethod?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("display_name")
        nullableStringAdapter.toJson(writer, value.displayName)
        writer.name("payment_method")
        intAdapter.toJson(writer, value.paymentMethod)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length: 21 for the prefix, 16 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AddPaymentMethod").append(')')
    }
}
