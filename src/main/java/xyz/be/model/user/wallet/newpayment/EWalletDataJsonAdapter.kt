/*
 * Converts EWalletData to and from JSON with Moshi, using per-type adapters created once in the
 * constructor. fromJson records in mask0 whether the tenor key appeared. If it did, the primary
 * constructor runs; otherwise a cached reflective constructor receives the mask, so tenor falls
 * back to its null default. A missing or null id throws in both paths, and toJson always writes
 * all five keys in the order id, image, phone, scheme, tenor.
 */
package xyz.be.model.user.wallet.newpayment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import xyz.be.model.user.wallet.Tenor
import java.lang.reflect.Constructor

class EWalletDataJsonAdapter(moshi: Moshi) : JsonAdapter<EWalletData>() {

    /**
     * Indices 0-4 returned by selectName map to these names in order and drive the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options =
     JsonReader.Options.of("id", "image", "phone","scheme", "tenor")
    private val stringAdapter: JsonAdapter<String> =
     moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
     moshi.adapter(String::class.java, emptySet(), "image")
    /**
     * Requested as a parameterized List of Tenor, so the conversion of each element is delegated
     * to the adapter Moshi holds for Tenor.
     */
    private val nullableListOfTenorAdapter: JsonAdapter<List<Tenor>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Tenor::class.java),
        emptySet(), "tenor")

     @Volatile
     private var constructorRef: Constructor<EWalletData>? = null

    override fun fromJson(reader: JsonReader): EWalletData {
        var id: String? = null
        var image: String? = null
        var phone: String? = null
        var scheme: String? = null
        var tenor: List<Tenor>? = null

        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                }
                1 -> {
                    image =  nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                     phone = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                     scheme = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    tenor= nullableListOfTenorAdapter.fromJson(reader)
                    // tenor is the fifth parameter (index 4), so clearing bit 4 turns -1 into
                    // 0xffffffef; an explicit JSON null still counts as present.
                    mask0 = mask0 and 0xffffffef.toInt()

                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xffffffef.toInt()) {
            EWalletData(
              id = id ?: throw Util.missingProperty("id", "id", reader),
               image,phone, scheme, tenor
            )
        } else {
            val localConstructor: Constructor<EWalletData> = this.constructorRef ?:
                EWalletData::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java,String::class.java,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // With mask0 still -1, every defaultable parameter takes its default, which here
            // affects only tenor; the final null fills the marker slot.
            localConstructor.newInstance(
               id ?: throw Util.missingProperty("id", "id", reader),
                image, phone, scheme, tenor , mask0,
              /*DefaultConstructorMarker=*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value: EWalletData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("scheme")
        nullableStringAdapter.toJson(writer, value.scheme)
        writer.name("tenor")
        nullableListOfTenorAdapter.toJson(writer, value.tenor)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length: 21 for the prefix, 11 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("EWalletData").append(')')
    }
}
