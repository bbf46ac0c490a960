/*
 * Reads and writes TipUi as a JSON object and requires every field to be present and non-null.
 * fromJson walks the keys, matches each against a fixed list of names, decodes the strings through
 * one shared adapter and text through a Text adapter, and skips anything unknown. Values are
 * gathered in nullable locals first, so a null value fails at once, while a missing key fails only
 * after the whole object has been read. toJson writes all five keys in a fixed order.
 */
package xyz.be.core.ui.tipfordriver.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TipUiJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TipUi>() {
    /**
     * The index of each name here is the branch number selectName gives in fromJson, so changing
     * the order breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "background_color",
        "border_color",
        "icon",
        "text",
        "text_color"
    )
    /**
     * Shared by all four string fields.
     */
    private val stringAnyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "background_color")
    private val textAnyAdapter: JsonAdapter<Text> = moshi.adapter(Text::class.java, setOf(), "text")

    override fun fromJson(reader: JsonReader): TipUi = reader.run {
        beginObject()
        var backgroundColor: String? = null
        var borderColor: String? = null
        var icon: String? = null
        var text: Text? = null
        var textColor: String? = null
        while (hasNext()) {
            when (selectName(options)) {
                // A JSON null for this key throws here and names the key, rather than waiting
                // until the object is built.
                0 -> backgroundColor =
                    stringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("background_color",
                        "background_color", reader)
                1 -> borderColor =
                    stringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border_color",
                        "border_color", reader)
                2 -> icon =
                    stringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                3 -> text = textAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                4 -> textColor =
                    stringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text_color", "text_color",
                        reader)
                -1 -> {
                    // Extra keys are dropped, and a repeated known key simply overwrites the
                    // earlier value.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // This runs only after endObject, so a key missing from the whole object throws
        // missingProperty here; for example, JSON that lacks icon fails on the icon argument.
        TipUi(
            background_color = backgroundColor ?: throw Util.missingProperty("background_color", "background_color",
                reader),
            border_color = borderColor ?: throw Util.missingProperty("border_color", "border_color", reader),
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
            text_color = textColor ?: throw Util.missingProperty("text_color", "text_color", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TipUi?): Unit = writer.run {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("background_color")
        stringAnyAdapter.toJson(writer, value_.background_color)
        name("border_color")
        stringAnyAdapter.toJson(writer, value_.border_color)
        name("icon")
        stringAnyAdapter.toJson(writer, value_.icon)
        name("text")
        textAnyAdapter.toJson(writer, value_.text)
        name("text_color")
        stringAnyAdapter.toJson(writer, value_.text_color)
        endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TipUi)"
}
