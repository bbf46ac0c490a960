/*
 * Converts PreTipData to and from JSON with Moshi. fromJson collects each recognised key into a
 * local and builds the object once the JSON object ends, and toJson writes the four keys back in a
 * fixed order. Every property is nullable, so nothing here throws for absent or null values.
 */
package xyz.be.model.pretip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PreTipDataJsonAdapter(moshi: Moshi) : JsonAdapter<PreTipData>() {
    /**
     * The positions in this list are the branch numbers in fromJson, so the two must stay in the
     * same order.
     */
    private val options = JsonReader.Options.of(
        "enabled",
        "current_amount",
        "disabled_message",
        "suggestion"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(), "preTipAvailable"
        )

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "currentAmount")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "disabledMessage")

    /**
     * Types.newParameterizedType builds the List<PreTipSuggestion> type so Moshi can supply a list
     * adapter whose elements are decoded with the PreTipSuggestion adapter.
     */
    private val nullableListOfPreTipSuggestionAdapter: JsonAdapter<List<PreTipSuggestion>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PreTipSuggestion::class.java
            ),
            emptySet(), "preTipSuggestion"
        )

    /**
     * Absent keys and explicit nulls both end as null, since PreTipData has no defaults to keep;
     * repeated keys keep the last value.
     */
    override fun fromJson(reader: JsonReader): PreTipData {
        reader.beginObject()
        var preTipAvailable: Boolean? = null
        var currentAmount: Long? = null
        var disabledMessage: String? = null
        var preTipSuggestion: List<PreTipSuggestion>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    preTipAvailable = nullableBooleanAdapter.fromJson(reader)

                1 ->
                    currentAmount = nullableLongAdapter.fromJson(reader)

                2 ->
                    disabledMessage = nullableStringAdapter.fromJson(reader)

                3 ->
                    preTipSuggestion =
                        nullableListOfPreTipSuggestionAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PreTipData(
            preTipAvailable = preTipAvailable,
            currentAmount = currentAmount,
            disabledMessage = disabledMessage,
            preTipSuggestion = preTipSuggestion
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PreTipData?
    ) {
        // A null value is rejected rather than written; wrap this adapter with nullSafe() to allow
        // null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("enabled")
        nullableBooleanAdapter.toJson(writer, value.preTipAvailable)
        writer.name("current_amount")
        nullableLongAdapter.toJson(writer, value.currentAmount)
        writer.name("disabled_message")
        nullableStringAdapter.toJson(writer, value.disabledMessage)
        writer.name("suggestion")
        nullableListOfPreTipSuggestionAdapter.toJson(
            writer,
            value.preTipSuggestion
        )
        writer.endObject()
    }

    override fun toString(): String =
        buildString(32) {
            append("GeneratedJsonAdapter(").append("PreTipData").append(')')
        }
}
