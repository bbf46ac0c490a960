/*
 * Converts GeocodeResponse to and from JSON with Moshi. fromJson reads the keys in one pass. It
 * records which of the three constructor fields appeared in a bitmask, and which of the five
 * BaseResponse fields appeared in separate flags. It then builds the object and assigns only the
 * inherited fields that were present. toJson writes all eight keys in a fixed order.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GeocodeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeocodeResponse>() {
    /**
     * The position of each name here is the branch number selectName returns in fromJson, so
     * reordering this list means renumbering those branches; "flag" and "code" go to flag1 and
     * flag2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("address", "address_full",
            "source", "flag", "code", "message", "error_title", "error")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "address")

    private val nullableGeocodeAddressAdapter: JsonAdapter<GeocodeAddress?> =
            moshi.adapter<GeocodeAddress?>(GeocodeAddress::class.java, emptySet(), "addressFull")

    /**
     * Boxed Integer type, so a JSON null gives null rather than failing as a primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "flag1")

    /**
     * Caches the reflected defaults constructor; volatile so a stored value is visible to other
     * threads, and concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<GeocodeResponse>? = null

    /**
     * 37 is the exact length of the result: 21 for the prefix, 15 for the type name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("GeocodeResponse").append(')') }

    public override fun fromJson(reader: JsonReader): GeocodeResponse {
        // Inherited fields need a Set flag because a key present with JSON null must still
        // overwrite, while an absent key leaves the object's own value.
        var flag1: Int? = null
        var flag1Set = false

        var flag2: Int? = null
        var flag2Set = false

        var address: String? = null
        var addressFull: GeocodeAddress? = null
        var source: String? = null
        var message: String? = null
        var messageSet = false

        var errorTitle: String? = null
        var errorTitleSet = false

        var error: String? = null
        var errorSet = false

        // All bits start set; reading a constructor field's key clears its bit even when the value
        // is null, and a repeated key just overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    addressFull = nullableGeocodeAddressAdapter.fromJson(reader)
                    mask0 = mask0 and (1.shl(1).inv())
                }
                2 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.shl(2).inv())
                }
                3 -> {
                    flag1 = nullableIntAdapter.fromJson(reader)
                    flag1Set = true
                }
                4 -> {
                    flag2 = nullableIntAdapter.fromJson(reader)
                    flag2Set = true
                }
                5 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }
                6 -> {
                    errorTitle = nullableStringAdapter.fromJson(reader)
                    errorTitleSet = true
                }
                7 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    errorSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localResult: GeocodeResponse
        // 0xfffffff8 has bits 0 to 2 cleared, so all three keys were seen; if only "address" came
        // in, mask0 is 0xfffffffe and bits 1 and 2 make addressFull and source take their
        // defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            localResult = GeocodeResponse(address, addressFull, source)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GeocodeResponse> = this.constructorRef ?:
                    GeocodeResponse::class.java.getDeclaredConstructor(String::class.java,
                    GeocodeAddress::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Passes the three values, the mask, and null for the marker parameter.
            localResult = localConstructor.newInstance(address, addressFull, source, mask0, null)
        }
        if (flag1Set) {
            localResult.flag1 = flag1
        }
        if (flag2Set) {
            localResult.flag2 = flag2
        }
        if (messageSet) {
            localResult.message = message
        }
        if (errorTitleSet) {
            localResult.errorTitle = errorTitle
        }
        if (errorSet) {
            localResult.error = error
        }
        return localResult
    }

    /**
     * Null field values are still passed to the writer, whose serializeNulls setting decides
     * whether those keys appear; a null value_ throws unless wrapped with nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value_: GeocodeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("address_full")
        nullableGeocodeAddressAdapter.toJson(writer, value_.addressFull)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value_.source)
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
