/*
 * Moshi adapter for PlaceDetailResponse. fromJson reads "result" and the five BaseResponse keys in
 * one pass. It builds the object from result alone, then copies over only the BaseResponse values
 * whose keys appeared. Because result has no default, the primary constructor is called directly,
 * and an absent "result" yields null with no mask or reflective constructor. toJson writes result
 * first, then the BaseResponse keys in a fixed order.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlaceDetailResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaceDetailResponse>() {
    /**
     * Positions here are the indexes selectName returns, so this list and the when branches must
     * stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "result", "flag",
        "code", "message", "error_title", "error"
    )

    private val nullablePlaceResultAdapter: JsonAdapter<PlaceResult?> =
        moshi.adapter(PlaceResult::class.java, emptySet(), "result")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "flag1")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PlaceDetailResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PlaceDetailResponse {
        var result: PlaceResult? = null
        var flag1: Int? = null
        var flag2: Int? = null
        var message: String? = null
        var errorTitle: String? = null
        var error: String? = null
        var flag1Set: Int = 0
        var flag2Set: Int = 0
        var messageSet: Int = 0
        var errorTitleSet: Int = 0
        var errorSet: Int = 0
        reader.beginObject()
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    // A JSON null and a missing key both leave result null.
                    result = nullablePlaceResultAdapter.fromJson(reader)
                }
                //BaseResponse fields
                1 -> { flag1Set = 1; flag1 = nullableIntAdapter.fromJson(reader) }
                2 -> { flag2Set = 1; flag2 = nullableIntAdapter.fromJson(reader) }
                3 -> { messageSet = 1; message = nullableStringAdapter.fromJson(reader) }
                4 -> { errorTitleSet = 1; errorTitle = nullableStringAdapter.fromJson(reader) }
                5 -> { errorSet = 1; error = nullableStringAdapter.fromJson(reader) }
                -1 -> {
                    // A key outside the table is consumed along with its value, so the reader
                    // stays positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localVal: PlaceDetailResponse = PlaceDetailResponse(result)
        //BaseResponse Fields
        if (flag1Set != 0) localVal.flag1 = flag1
        // Example: a body with only "result" and "message" sets message and leaves flag1, flag2,
        // errorTitle and error as BaseResponse initialises them.
        if (flag2Set != 0) localVal.flag2 = flag2
        if (messageSet != 0) localVal.message = message
        if (errorTitleSet != 0) localVal.errorTitle = errorTitle
        if (errorSet != 0) localVal.error = error
        return localVal
    }

    override fun toJson(writer: JsonWriter, value_: PlaceDetailResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        nullablePlaceResultAdapter.toJson(writer, value_.result)
        //BaseResponse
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
