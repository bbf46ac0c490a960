/*
 * Converts FareResponse objects to and from JSON with Moshi, mapping key "prices" to vehicles,
 * "flag" to flag1, "code" to flag2, and "message", "error_title" and "error" to properties of
 * similar names. fromJson reads every key into locals and builds the object through a constructor
 * that takes only vehicles. It then assigns those of the five mutable properties that appeared in
 * the input. toJson writes all six keys in a fixed order, using list, nullable-int and string
 * adapters obtained from the Moshi instance passed in.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FareResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FareResponse>() {
    /**
     * The position of each name here is the index selectName returns, so reordering this list
     * means reordering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("prices", "flag", "code", "message", "error_title",
            "error")

    private val listOfVehicleAdapter: JsonAdapter<List<Vehicle>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Vehicle::class.java),
            emptySet(), "vehicles")

    /**
     * The boxed Integer class lets a JSON null through as a Kotlin null, and this one adapter
     * serves both "flag" and "code".
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "flag1")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * Caches the reflective defaults constructor across calls and threads; two threads racing here
     * may both look it up, which only repeats identical work.
     */
    @Volatile
    private var constructorRef: Constructor<FareResponse>? = null

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("FareResponse").append(')') }

    override fun fromJson(reader: JsonReader): FareResponse {
        var vehicles1: List<Vehicle>? = null
        var flag1: Int? = null
        var flag1Set = false
        var flag2: Int? = null
        var flag2Set = false
        var message: String? = null
        var messageSet = false
        var errorTitle: String? = null
        var errorTitleSet = false
        var error: String? = null
        var errorSet = false
        // All bits start set and bit 0 is cleared once "prices" is read; a bit still set tells the
        // defaults constructor to use the declared default for vehicles.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "prices" fails at once, with an error naming both the
                    // property and the key.
                    vehicles1 = listOfVehicleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("vehicles", "prices", reader)
                    // Only "vehicles" is a constructor parameter, so only it is tracked in the mask.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    flag1 = nullableIntAdapter.fromJson(reader)
                    flag1Set = true
                }
                2 -> {
                    flag2 = nullableIntAdapter.fromJson(reader)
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
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: FareResponse
        // For example, input with "prices" gives mask0 = -1 and 0xfffffffe, which equals this
        // value, so the plain constructor runs; input without it leaves mask0 at -1 and takes the
        // reflective route.
        if (mask0 == 0xfffffffe.toInt()) {
            result = FareResponse(vehicles1!!)
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = FareResponse::class.java.getDeclaredConstructor(
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // vehicles1 is null here, but bit 0 is still set, so the constructor ignores it; the
            // trailing null fills the marker parameter.
            result = localConstructor.newInstance(vehicles1, mask0, null)
        }
        // Properties outside the constructor are only overwritten when present in the JSON.
        if (flag1Set) {
            result.flag1 = flag1
        }
        if (flag2Set) {
            result.flag2 = flag2
        }
        if (messageSet) {
            result.message = message
        }
        if (errorTitleSet) {
            result.errorTitle = errorTitle
        }
        if (errorSet) {
            result.error = error
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: FareResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null; whether null entries reach the output
        // depends on the writer's serializeNulls setting.
        writer.name("prices")
        listOfVehicleAdapter.toJson(writer, value_.vehicles)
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
