/*
 * Converts PadText to and from JSON by handing each member to the adapter Moshi supplies for
 * TncScreen or WeightAndSizeScreen, so those adapters parse the nested objects. Reading tracks
 * seen keys in a bit mask: bit 0 is tnc_screen and bit 1 is weight_and_size_screen. If both keys
 * appeared the plain constructor is used; otherwise a default-filling constructor cached in
 * constructorRef is used.
 */
package xyz.be.model.remote.response.tnc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PadTextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PadText>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tnc_screen",
        "weight_and_size_screen")

    private val nullableTncScreenAdapter: JsonAdapter<TncScreen?> = moshi.adapter(TncScreen::class.java,
        emptySet(), "tncScreen")

    private val nullableWeightAndSizeScreenAdapter: JsonAdapter<WeightAndSizeScreen?> =
        moshi.adapter(WeightAndSizeScreen::class.java, emptySet(), "weightAndSizeScreen")

    override fun toString(): String = "GeneratedJsonAdapter(${"PadText"})"

    override fun fromJson(reader: JsonReader): PadText {
        var tncScreen: TncScreen? = null
        var weightAndSizeScreen: WeightAndSizeScreen? = null
        var mask = 0xFFFFFFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys yield -1 and are skipped together with their whole value, so extra
            // fields in the body do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tncScreen = nullableTncScreenAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    weightAndSizeScreen =
                            nullableWeightAndSizeScreenAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is the start mask with bits 0 and 1 cleared. For example, a body holding only
        // tnc_screen leaves 0xFFFFFFFE, so the reflective path runs and weightAndSizeScreen gets
        // its default.
        if (mask == 0xFFFFFFFC.toInt()) {
            return PadText(
                tncScreen = tncScreen,
                weightAndSizeScreen = weightAndSizeScreen
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PadText> = this.constructorRef ?:
            PadText::class.java.getDeclaredConstructor(TncScreen::class.java,
                WeightAndSizeScreen::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                tncScreen,
                weightAndSizeScreen,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PadText?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tnc_screen")
        nullableTncScreenAdapter.toJson(writer, value_.tncScreen)
        writer.name("weight_and_size_screen")
        nullableWeightAndSizeScreenAdapter.toJson(writer, value_.weightAndSizeScreen)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<PadText>? = null
}
