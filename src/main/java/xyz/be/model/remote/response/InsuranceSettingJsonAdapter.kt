/*
 * Reads and writes InsuranceSetting as a JSON object without reflection. fromJson walks the keys
 * once and dispatches each known key by its table index to a nullable String, Boolean, Int or Term
 * adapter. Results stay in locals until the object closes, so keys may arrive in any order, and a
 * repeated key keeps its last value. Only title is strict: any other missing or null key leaves
 * its field null. toJson writes all eight names in table order, putting title under
 * value_description.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InsuranceSettingJsonAdapter(moshi: Moshi) : JsonAdapter<InsuranceSetting>() {
    /**
     * Index order must match the when branches in fromJson; index 7 is value_description, which
     * fills title.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cancel_description", "insurance_available",
            "hide_insurance_label_if_opt_in", "insurance_fee", "max_coverage", "not_available_description",
            "term", "value_description")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "cancelDescription")

    /**
     * Boxed Boolean and Int types let a JSON null come back as null instead of failing as a
     * primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "insuranceAvailable")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "insuranceFee")

    private val nullableTermAdapter: JsonAdapter<Term?> =
            moshi.adapter(Term::class.java, emptySet(), "term")

    /**
     * This has the same String type as the nullable adapter but is typed non-null; fromJson still
     * checks its result for null.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<InsuranceSetting>? = null

    override fun toString(): String {
        // Capacity 38 is the exact label length: 21 for the prefix, 16 for the class name and 1
        // for the parenthesis.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("InsuranceSetting").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): InsuranceSetting {
        reader.beginObject()
        var cancelDescription: String? = null
        var insuranceAvailable: Boolean? = null
        var hideInsuranceLabelIfOptIn: Boolean? = null
        var insuranceFee: Int? = null
        var maxCoverage: Int? = null
        var notAvailableDescription: String? = null
        var term: Term? = null
        var title: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> cancelDescription = nullableStringAdapter.fromJson(reader)
                1 -> insuranceAvailable = nullableBooleanAdapter.fromJson(reader)
                2 -> hideInsuranceLabelIfOptIn = nullableBooleanAdapter.fromJson(reader)
                3 -> insuranceFee = nullableIntAdapter.fromJson(reader)
                4 -> maxCoverage = nullableIntAdapter.fromJson(reader)
                5 -> notAvailableDescription = nullableStringAdapter.fromJson(reader)
                6 -> term = nullableTermAdapter.fromJson(reader)
                // A value_description that is present but null, as in {"value_description": null},
                // throws here through unexpectedNull.
                7 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "value_description", reader)
            }
        }
        reader.endObject()
        // Arguments go by position in declaration order; insuranceJsonAdapter is omitted, so it
        // takes its default null. An absent value_description leaves title null, and
        // missingProperty throws.
        return InsuranceSetting(
            cancelDescription,
            insuranceAvailable,
            hideInsuranceLabelIfOptIn,
            insuranceFee,
            maxCoverage,
            notAvailableDescription,
            term,
            title ?: throw Util.missingProperty("title", "value_description", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: InsuranceSetting?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cancel_description")
        nullableStringAdapter.toJson(writer, value.cancelDescription)
        writer.name("insurance_available")
        nullableBooleanAdapter.toJson(writer, value.insuranceAvailable)
        writer.name("hide_insurance_label_if_opt_in")
        nullableBooleanAdapter.toJson(writer, value.hideInsuranceLabelIfOptIn)
        writer.name("insurance_fee")
        nullableIntAdapter.toJson(writer, value.insuranceFee)
        writer.name("max_coverage")
        nullableIntAdapter.toJson(writer, value.maxCoverage)
        writer.name("not_available_description")
        nullableStringAdapter.toJson(writer, value.notAvailableDescription)
        writer.name("term")
        nullableTermAdapter.toJson(writer, value.term)
        writer.name("value_description")
        // title is written under value_description, the same key fromJson reads it from, so a
        // written object reads back with the same title.
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
