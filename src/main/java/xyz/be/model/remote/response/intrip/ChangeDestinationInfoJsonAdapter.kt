/*
 * Parses ChangeDestinationInfo from the banner_image and call_driver_note keys and tracks in a
 * bitmask which keys appeared. When both appeared, the primary constructor is called. Otherwise a
 * reflected synthetic constructor receives the mask, so Kotlin fills in default values for the
 * missing parameters.
 */
package xyz.be.model.remote.response.intrip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ChangeDestinationInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChangeDestinationInfo?>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("banner_image", "call_driver_note")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "bannerImage"
    )

    @Volatile
    private var constructorRef: Constructor<ChangeDestinationInfo>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ChangeDestinationInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ChangeDestinationInfo {
        reader.beginObject()
        var bannerImage: String? = null
        var callDriverNote: String? = null
        // Starts with every bit set. Bit 0 is cleared when banner_image is read and bit 1 when
        // call_driver_note is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    bannerImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    callDriverNote = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // With both bits cleared the mask is 0xfffffffc. With only banner_image present the mask
        // is 0xfffffffe, bit 1 stays set, and callDriverNote takes its default instead.
        return if (mask0 == 0xfffffffc.toInt()) {
            ChangeDestinationInfo(
                bannerImage,
                callDriverNote
            )
        } else {
            val constructorRef = this.constructorRef
                ?: ChangeDestinationInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the declared parameter order, then the mask, then null for the
            // default-constructor marker parameter.
            constructorRef.newInstance(
                bannerImage,
                callDriverNote,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ChangeDestinationInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("banner_image")
        nullableStringAdapter.toJson(writer, value.bannerImage)
        writer.name("call_driver_note")
        nullableStringAdapter.toJson(writer, value.callDriverNote)
        writer.endObject()
    }
}
