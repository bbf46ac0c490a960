/*
 * Converts BaseResponse to and from a JSON object whose keys flag, code, message, error_title and
 * error map to flag1, flag2, message, errorTitle and error. fromJson records which keys appeared
 * in a bit mask. It then picks either the plain constructor or a cached reflective constructor
 * that fills absent properties with their defaults. toJson always writes all five keys in a fixed
 * order.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BaseResponse>() {
    /**
     * Key order here is the index selectName returns, so the when branches in fromJson must follow
     * the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("flag", "code", "message",
        "error_title", "error")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "flag1")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "message")

    /**
     * Looked up on the first object with a missing key and reused after that; volatile so other
     * threads see the stored reference, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BaseResponse>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BaseResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): BaseResponse {
        var flag1: Int? = null
        var flag2: Int? = null
        var message: String? = null
        var errorTitle: String? = null
        var error: String? = null
        // Every bit starts set, and each key found clears its bit (flag 0x1, code 0x2, message
        // 0x4, error_title 0x8, error 0x10). A key with an explicit JSON null still clears its
        // bit, so null is passed instead of the default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    flag1 = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    flag2 = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    errorTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // All five properties present: use the primary constructor, otherwise the defaults constructor
        if (mask == 0x1f.inv()) {
            return BaseResponse(flag1, flag2, message, errorTitle, error)
        } else {
            val localConstructor: Constructor<BaseResponse>? = this.constructorRef
            val constructor: Constructor<BaseResponse> = localConstructor ?:
                BaseResponse::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
                    java.lang.Integer::class.java, java.lang.String::class.java,
                    java.lang.String::class.java, java.lang.String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Bits still set tell the constructor which arguments to replace with defaults; with
            // only flag and message present, mask is -1 with 0x1 and 0x4 cleared, so code,
            // error_title and error get defaults.
            return constructor.newInstance(flag1, flag2, message, errorTitle, error, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BaseResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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
