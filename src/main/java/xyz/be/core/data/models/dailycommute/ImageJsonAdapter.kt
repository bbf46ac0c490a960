/*
 * Reads and writes Image as a JSON object with the single key "confirm_booking_icon". fromJson
 * records whether the key appeared and then builds the object. If the key appeared it calls the
 * primary constructor; if not, it calls a defaults constructor found by reflection. toJson always
 * writes the key.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Image>() {
    private val options: JsonReader.Options = JsonReader.Options.of("confirm_booking_icon")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "confirmBookingIcon")

    /**
     * Holds the defaults constructor after its first lookup, so later reads without the key skip
     * reflection.
     */
    @Volatile
    private var constructorRef: Constructor<Image>? = null

    override fun toString(): String = buildString(27) {
            append("GeneratedJsonAdapter(").append("Image").append(')') }

    override fun fromJson(reader: JsonReader): Image {
        var confirmBookingIcon: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    confirmBookingIcon = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared whenever the key appears, even with a null value, so an
                    // explicit null is passed as given instead of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"confirm_booking_icon":"a"} leaves mask0 at -2, which equals this value,
        // so Image("a") is built; {} keeps -1 and goes the reflective route.
        if (mask0 == 0xfffffffe.toInt()) {
            return Image(
                confirmBookingIcon = confirmBookingIcon
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = Image::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // With bit 0 set, the constructor ignores the null passed in and applies the declared
            // default.
            return localConstructor.newInstance(confirmBookingIcon, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Image?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("confirm_booking_icon")
        nullableStringAdapter.toJson(writer, value_.confirmBookingIcon)
        writer.endObject()
    }
}
