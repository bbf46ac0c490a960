/*
 * Reads and writes SaveContactRequest2 as JSON with Moshi. fromJson matches each key against a
 * fixed options list, passes values to nullable Int or String adapters and skips unknown keys. A
 * bitmask records whether access_token was present. If it was present, the public constructor is
 * called directly; otherwise a defaults constructor is looked up by reflection, cached, and
 * applies the Kotlin default.
 */
package xyz.be.model.remote.request.savedcontact

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SaveContactRequest2JsonAdapter(
        moshi: Moshi
) : JsonAdapter<SaveContactRequest2>() {
    @Volatile
    private var constructorRef: Constructor<SaveContactRequest2>? = null

    /**
     * The index order must match the when branches in fromJson: 0 is address_id and 1 is
     * access_token.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("address_id","access_token")
    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,setOf(),"addressId")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,setOf(),"accessToken")

    override fun toString(): String = "GeneratedJsonAdapter(${"SaveContactRequest2"})"
    override fun fromJson(reader: JsonReader): SaveContactRequest2 {
        var addressId: Int? = null
        var accessToken: String? = null
        // Bit 1 is cleared once access_token has been read; a set bit means "use the default value".
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> addressId = nullableIntAdapter.fromJson(reader)
                1 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    mask0 = -3
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Without access_token, mask0 stays -1. Kotlin's default-arguments constructor, with its
        // mask Int and marker parameters, then sees bit 1 set and uses accessToken's default.
        if (mask0 == -3) {
            return SaveContactRequest2(addressId = addressId,accessToken= accessToken)
        }
        val localConstructor = this.constructorRef ?: SaveContactRequest2::class.java
                .getDeclaredConstructor(Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(addressId, accessToken, mask0, null)
    }

    /**
     * Both keys are always written, so a null field comes out as an explicit JSON null instead of
     * being left out.
     */
    override fun toJson(writer: JsonWriter, value_: SaveContactRequest2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("address_id")
        nullableIntAdapter.toJson(writer, value_.addressId)
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value_.accessToken)
        writer.endObject()
    }
}
