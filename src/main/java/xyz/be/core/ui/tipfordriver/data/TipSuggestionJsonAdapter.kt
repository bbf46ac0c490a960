/*
 * Reads and writes TipSuggestion as a JSON object by hand. fromJson matches each key against a
 * fixed list of names, sends its value to an adapter for that type, skips keys it does not know,
 * and builds the object once the JSON object ends. Any key that never appears leaves its field
 * null. toJson writes all four keys in a fixed order, including null values.
 */
package xyz.be.core.ui.tipfordriver.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TipSuggestionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TipSuggestion>() {
    /**
     * The order of keys here sets the indexes that selectName returns, so branches 0 to 3 in
     * fromJson must follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "id", "image", "is_favorite")
    /**
     * One Int adapter serves both amount and id.
     */
    private val intAnyAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(), "amount")
    private val stringNullableAnyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "image")
    private val booleanNullableAnyAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, setOf(), "highlighted")

    override fun fromJson(reader: JsonReader): TipSuggestion = reader.run {
        beginObject()
        var amount: Int? = null
        var id: Int? = null
        var image: String? = null
        var highlighted: Boolean? = null
        while (hasNext()) {
            when (selectName(options)) {
                0 -> amount = intAnyAdapter.fromJson(reader)
                1 -> id = intAnyAdapter.fromJson(reader)
                2 -> image = stringNullableAnyAdapter.fromJson(reader)
                3 -> highlighted = booleanNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are read past in full so the loop stays lined up on the next
                    // name.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        TipSuggestion(amount, id, image, highlighted = highlighted)
    }

    override fun toJson(writer: JsonWriter, value_: TipSuggestion?): Unit = writer.run {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("amount")
        intAnyAdapter.toJson(writer, value_.amount)
        name("id")
        intAnyAdapter.toJson(writer, value_.id)
        name("image")
        stringNullableAnyAdapter.toJson(writer, value_.image)
        // highlighted goes back out under is_favorite, matching how it is read.
        name("is_favorite")
        booleanNullableAnyAdapter.toJson(writer, value_.highlighted)
        endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TipSuggestion)"
}
