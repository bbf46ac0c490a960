/*
 * Converts CancelReasonResponseV2 to and from JSON with Moshi, handing list, config, integer and
 * string values to delegate adapters that are fetched once from the Moshi instance. fromJson reads
 * keys in any order and tracks in a bit mask which of the two constructor fields appeared. It then
 * builds the object either through the primary constructor or through Kotlin's defaults
 * constructor, which is found by reflection and cached. The five remaining properties are assigned
 * afterwards, and only for keys that were present. toJson always writes all seven keys in a fixed
 * order.
 */
package xyz.be.model.remote.response.cancelv2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CancelReasonResponseV2JsonAdapter(moshi: Moshi) :
        JsonAdapter<CancelReasonResponseV2>() {
    /**
     * The order of these names fixes the indices selectName returns, from 0 for cancel_reasons to
     * 6 for error, and the when branches in fromJson rely on it, so a new key must go at the end
     * or the branches must be renumbered.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cancel_reasons",
            "cancel_config", "flag", "code", "message", "error_title", "error")

    private val nullableListOfNullableCancelReasonAdapter:
            JsonAdapter<List<CancelReason?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            CancelReason::class.java), emptySet(), "cancelReasons")

    private val nullableCancelConfigAdapter: JsonAdapter<CancelConfig?> =
            moshi.adapter<CancelConfig?>(CancelConfig::class.java, emptySet(), "cancelConfig")

    /**
     * Requests the boxed Integer type because a primitive int cannot hold JSON null; this one
     * adapter serves both the flag and code keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "flag1")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<CancelReasonResponseV2>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CancelReasonResponseV2").append(')')
    }

    override fun fromJson(reader: JsonReader): CancelReasonResponseV2 {
        var cancelReasons: List<CancelReason?>? = null
        var cancelConfig: CancelConfig? = null
        var flag1: Int? = null
        var flag2: Int? = null
        var message: String? = null
        var errorTitle: String? = null
        var error: String? = null
        // Bit 0 stands for cancelReasons and bit 1 for cancelConfig; a set bit means the key was
        // not seen, so that parameter should take its default, and starting at -1 sets every bit.
        var mask0 = -1
        // These flags mark keys of properties assigned after construction, so an absent key leaves
        // the constructed value alone while an explicit JSON null still overwrites it with null.
        var flag1Set = 0
        var flag2Set = 0
        var messageSet = 0
        var errorTitleSet = 0
        var errorSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key runs its branch again, so its last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cancelReasons = nullableListOfNullableCancelReasonAdapter.fromJson(reader)
                    // Clears bit 0 even when the value read was null, so a present null reaches
                    // the constructor instead of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cancelConfig = nullableCancelConfigAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    flag1 = nullableIntAdapter.fromJson(reader)
                    flag1Set = 1
                }
                3 -> {
                    flag2 = nullableIntAdapter.fromJson(reader)
                    flag2Set = 1
                }
                4 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = 1
                }
                5 -> {
                    errorTitle = nullableStringAdapter.fromJson(reader)
                    errorTitleSet = 1
                }
                6 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    errorSet = 1
                }
            }
        }
        reader.endObject()
        val result: CancelReasonResponseV2
        // Example: JSON holding only cancel_reasons leaves mask0 at 0xfffffffe, which is not
        // 0xfffffffc, so bit 1 stays set and the defaults constructor supplies cancelConfig.
        if (mask0 == 0xfffffffc.toInt()) {
            // Both constructor fields were present, so the primary constructor can be used directly.
            result = CancelReasonResponseV2(cancelReasons, cancelConfig)
        } else {
            // The looked-up signature mirrors the constructor Kotlin emits for default arguments:
            // the two fields, an int mask, then the marker parameter, which is passed as null.
            val localConstructor: Constructor<CancelReasonResponseV2> = this.constructorRef ?:
                    CancelReasonResponseV2::class.java.getDeclaredConstructor(List::class.java,
                    CancelConfig::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            result = localConstructor.newInstance(
                cancelReasons,
                cancelConfig,
                mask0,
                null
            )
        }
        // Assigned here because these properties are not constructor parameters.
        if (flag1Set != 0) {
            result.flag1 = flag1
        }
        if (flag2Set != 0) {
            result.flag2 = flag2
        }
        if (messageSet != 0) {
            result.message = message
        }
        if (errorTitleSet != 0) {
            result.errorTitle = errorTitle
        }
        if (errorSet != 0) {
            result.error = error
        }
        return result
    }

    /**
     * Emits every key even when its value is null; whether a null pair reaches the output depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CancelReasonResponseV2?) {
        if(value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cancel_reasons")
        nullableListOfNullableCancelReasonAdapter.toJson(writer, value_.cancelReasons)
        writer.name("cancel_config")
        nullableCancelConfigAdapter.toJson(writer, value_.cancelConfig)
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
