/*
 * Converts BannerResponse to and from JSON with Moshi, covering the banners list and five status
 * fields that BannerResponse inherits. fromJson collects each known key into a local. It then
 * builds the object with only banners in the constructor and copies the other values onto its
 * mutable properties, but only for keys that actually appeared. toJson writes all six keys back in
 * a fixed order.
 */
package xyz.be.model.remote.banner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BannerResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerResponse>() {
    /**
     * Indices 0 to 5 match the when branches in fromJson. The JSON keys flag and code map to the
     * properties flag1 and flag2.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("banners", "flag", "code", "message", "error_title", "error")

    /**
     * A parameterized List<Banner> type built with Types, so that each element is decoded by the
     * Banner adapter Moshi resolves.
     */
    private val nullableListOfBannerAdapter: JsonAdapter<List<Banner>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Banner::class.java),
        emptySet(), "banners")

    /**
     * Shared by flag and code; the boxed type lets either be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "flag1")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BannerResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): BannerResponse {
        // These flags separate a missing key from an explicit null. Only keys that appeared
        // overwrite the inherited properties, so a missing key keeps whatever value BaseResponse
        // starts with.
        var flag1Set = false
        var flag2Set = false
        var messageSet = false
        var errorTitleSet = false
        var errorSet = false

        var banners: List<Banner>? = null
        var flag: Int? = null
        var code: Int? = null
        var message: String? = null
        var errorTitle: String? = null
        var error: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 -1 -> {
                     // Unknown name, skip.
                     reader.skipName()
                     // Unrecognised keys are dropped together with their values.
                     reader.skipValue()
                 }
                0 -> {
                    // banners needs no flag because it goes straight into the constructor, where a
                    // missing key and a null value both give null.
                    banners = nullableListOfBannerAdapter.fromJson(reader)
                }
                1 -> {
                    flag = nullableIntAdapter.fromJson(reader)
                    flag1Set = true
                }
                2 -> {
                    code = nullableIntAdapter.fromJson(reader)
                    flag2Set = true
                }
                3 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }
                4 -> {
                    errorTitle = nullableStringAdapter.fromJson(reader)
                    errorTitleSet = true
                }
                5 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    errorSet = true
                }
            }
        }
        reader.endObject()
        // banners is the only constructor parameter; the inherited fields are assigned afterwards
        // inside apply.
        return BannerResponse(
            banners = banners
        ).apply {
            if (flag1Set) {
                this.flag1 = flag
            }
            if (flag2Set) {
                // The JSON code value is stored in flag2.
                this.flag2 = code
            }
            if (messageSet) {
                this.message = message
            }
            if (errorTitleSet) {
                this.errorTitle = errorTitle
            }
            if (errorSet) {
                this.error = error
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: BannerResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // All six keys are written in a fixed order, with code taken from flag2. Null values
        // appear only if the writer serializes nulls.
        writer.beginObject()
        writer.name("banners")
        nullableListOfBannerAdapter.toJson(writer, value_.banners)
        writer.name("flag")
        nullableIntAdapter.toJson(writer, value_.flag1)
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.flag2)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("error_title")
        nullableStringAdapter.toJson(writer, value_.errorTitle)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
