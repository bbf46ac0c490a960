/*
 * Maps a FormDetailResponse JSON object in both directions. The "data" key goes through the
 * constructor. The keys "flag", "code", "message", "error_title" and "error" are assigned
 * afterwards to the flag1, flag2, message, errorTitle and error properties. fromJson keeps a
 * default mask for the single constructor parameter and a separate presence flag for each
 * property, so keys missing from the JSON leave those properties untouched on the new instance.
 * toJson writes all six keys back under their JSON names.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FormDetailResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FormDetailResponse>() {
    /**
     * Indices 0 to 5 drive the when branches in fromJson; index 1 is flag and index 2 is code,
     * which land in flag1 and flag2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "flag",
        "code",
        "message",
        "error_title",
        "error"
    )

    private val dataAdapter: JsonAdapter<Data?> =
        moshi.adapter(Data::class.java, emptySet(), "data")
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "flag1")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<FormDetailResponse>? = null

    override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(").append("FormDetailResponse").append(')').toString()

    override fun fromJson(reader: JsonReader): FormDetailResponse {
        reader.beginObject()
        // Only bit 0 is used here and stands for data, the sole constructor parameter; it starts
        // set and is cleared when data is read.
        var mask0 = -1
        var data: Data? = null
        // Each bitmaskN becomes 1 when its key appears, even with a JSON null, so an explicit null
        // overwrites the property while an absent key leaves whatever value the instance already
        // holds.
        var bitmask0 = 0
        var flag1: Int? = null
        var bitmask1 = 0
        var flag2: Int? = null
        var bitmask2 = 0
        var message: String? = null
        var bitmask3 = 0
        var errorTitle: String? = null
        var bitmask4 = 0
        var error: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    flag1 = integerAdapter.fromJson(reader)
                    bitmask0 = bitmask0 or 1
                }
                2 -> {
                    flag2 = integerAdapter.fromJson(reader)
                    bitmask1 = bitmask1 or 1
                }
                3 -> {
                    message = stringAdapter.fromJson(reader)
                    bitmask2 = bitmask2 or 1
                }
                4 -> {
                    errorTitle = stringAdapter.fromJson(reader)
                    bitmask3 = bitmask3 or 1
                }
                5 -> {
                    error = stringAdapter.fromJson(reader)
                    bitmask4 = bitmask4 or 1
                }
            }
        }
        reader.endObject()
        // -2 means data was present, so the regular constructor is used. Example:
        // {"flag":1,"message":"ok"} leaves mask0 at -1 and takes the else branch with data
        // defaulted to null, then sets flag1 to 1 and message to ok.
        return if (mask0 == -2) {
            FormDetailResponse(data).apply {
                if (bitmask0 != 0) {
                    this.flag1 = flag1
                }
                if (bitmask1 != 0) {
                    this.flag2 = flag2
                }
                if (bitmask2 != 0) {
                    this.message = message
                }
                if (bitmask3 != 0) {
                    this.errorTitle = errorTitle
                }
                if (bitmask4 != 0) {
                    this.error = error
                }
            }
        } else {
            val localConstructor = this.constructorRef

            // The defaults constructor takes data, the int mask and a marker argument; after the
            // first miss the lookup is cached in constructorRef.
            val localConstructor2: Constructor<FormDetailResponse> =
                localConstructor ?: (FormDetailResponse::class.java.getDeclaredConstructor(
                    Data::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it })

            localConstructor2.newInstance(data, mask0, null).apply {
                if (bitmask0 != 0) {
                    this.flag1 = flag1
                }
                if (bitmask1 != 0) {
                    this.flag2 = flag2
                }
                if (bitmask2 != 0) {
                    this.message = message
                }
                if (bitmask3 != 0) {
                    this.errorTitle = errorTitle
                }
                if (bitmask4 != 0) {
                    this.error = error
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: FormDetailResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        // The JSON names differ from the property names: flag1 is written as flag and flag2 as
        // code.
        writer.name("flag")
        integerAdapter.toJson(writer, value.flag1)
        writer.name("code")
        integerAdapter.toJson(writer, value.flag2)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("error_title")
        stringAdapter.toJson(writer, value.errorTitle)
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
