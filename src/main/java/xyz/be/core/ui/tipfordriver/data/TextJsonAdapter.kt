/*
 * Reads and writes Text as a JSON object with four required string keys. fromJson collects each
 * matched value into a local variable. Once the object closes, it builds Text and throws if any
 * key was missing. toJson writes the four keys back in the same order. A single non-null String
 * adapter, fetched from Moshi at construction, serves all four fields.
 */
package xyz.be.core.ui.tipfordriver.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Text>() {
    /**
     * selectName returns the indexes 0 to 3 in this order, and those indexes choose the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tip_selected",
            "tip_succeed_title", "tip_suggest_title", "tip_succeed_button")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "tip_selected")

    public override fun fromJson(reader: JsonReader): Text {
        var tipSelected: String? = null
        var tipSucceedTitle: String? = null
        var tipSuggestTitle: String? = null
        var tipSucceedButton: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a null value fails immediately through unexpectedNull, before
                // the rest of the object is read.
                0 -> tipSelected = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tip_selected", "tip_selected", reader)
                1 -> tipSucceedTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tip_succeed_title", "tip_succeed_title", reader)
                2 -> tipSuggestTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tip_suggest_title", "tip_suggest_title", reader)
                3 -> tipSucceedButton = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tip_succeed_button", "tip_succeed_button", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped together with their whole value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported only here, after endObject. For example, an object holding
        // just tip_selected fails on tip_succeed_title.
        return Text(
            tip_selected = tipSelected ?: throw Util.missingProperty("tip_selected", "tip_selected", reader),
            tip_succeed_title = tipSucceedTitle ?: throw Util.missingProperty("tip_succeed_title", "tip_succeed_title", reader),
            tip_suggest_title = tipSuggestTitle ?: throw Util.missingProperty("tip_suggest_title", "tip_suggest_title", reader),
            tip_succeed_button = tipSucceedButton ?: throw Util.missingProperty("tip_succeed_button", "tip_succeed_button", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: Text?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tip_selected")
        stringAdapter.toJson(writer, value_.tip_selected)
        writer.name("tip_succeed_title")
        stringAdapter.toJson(writer, value_.tip_succeed_title)
        writer.name("tip_suggest_title")
        stringAdapter.toJson(writer, value_.tip_suggest_title)
        writer.name("tip_succeed_button")
        stringAdapter.toJson(writer, value_.tip_succeed_button)
        writer.endObject()
    }

    /**
     * 26 is the exact length of "GeneratedJsonAdapter(Text)".
     */
    public override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Text").append(')') }
}
