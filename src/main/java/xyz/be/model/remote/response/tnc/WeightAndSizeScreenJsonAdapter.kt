/*
 * Reads and writes WeightAndSizeScreen as a JSON object through Moshi. fromJson matches each name
 * against a fixed option list and passes known values to the shared child adapters. It skips
 * unknown names and clears one mask bit for each key it finds. When every key appeared, it calls
 * the constructor directly. Otherwise it uses a cached reflected constructor that takes the mask,
 * so missing fields get their declared defaults.
 */
package xyz.be.model.remote.response.tnc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WeightAndSizeScreenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WeightAndSizeScreen>() {

    /**
     * The position in this list sets what selectName returns: 0 for "2h_delivery", 1 for
     * "instant_delivery" and 2 for "screen_title".
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "2h_delivery",
            "instant_delivery",
            "screen_title"
    )

    /**
     * Both delivery keys hold InstantDelivery, so one adapter parses both.
     */
    private val nullableInstantDeliveryAdapter: JsonAdapter<InstantDelivery?> =
            moshi.adapter(InstantDelivery::class.java, emptySet(), "hDelivery")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "screenTitle")

    @Volatile
    private var constructorRef: Constructor<WeightAndSizeScreen>? = null

    /**
     * The capacity of 41 is the exact length: 21 characters of prefix, 19 of class name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("WeightAndSizeScreen").append(')')
        }

    override fun fromJson(reader: JsonReader): WeightAndSizeScreen {
        var hDelivery: InstantDelivery? = null
        var instantDelivery: InstantDelivery? = null
        var screenTitle: String? = null
        // All bits start set. A bit still set after the loop marks a parameter that must take its
        // default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hDelivery = nullableInstantDeliveryAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    instantDelivery = nullableInstantDeliveryAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    screenTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave its value as the next token, and the next
                    // selectName would fail on it.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 1, 2 and 4 cleared, so every key was present. If only "screen_title"
        // arrives, the mask is -1 and not 4 = -5, and the defaults path runs.
        if (mask == -8) {
            return WeightAndSizeScreen(
                hDelivery = hDelivery,
                instantDelivery = instantDelivery,
                screenTitle = screenTitle
            )
        }
        // If two threads make a first call at once, both may look the constructor up, and either
        // stored result serves later calls.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = WeightAndSizeScreen::class.java.getDeclaredConstructor(
                    InstantDelivery::class.java,
                    InstantDelivery::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        return localConstructor.newInstance(
                hDelivery,
                instantDelivery,
                screenTitle,
                mask,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Keys are always written in this order. Whether a null field shows up follows the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: WeightAndSizeScreen?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("2h_delivery")
        nullableInstantDeliveryAdapter.toJson(writer, value_.hDelivery)
        writer.name("instant_delivery")
        nullableInstantDeliveryAdapter.toJson(writer, value_.instantDelivery)
        writer.name("screen_title")
        nullableStringAdapter.toJson(writer, value_.screenTitle)
        writer.endObject()
    }
}
