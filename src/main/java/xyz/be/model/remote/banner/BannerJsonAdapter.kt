/*
 * Converts Banner to and from JSON by hand with Moshi. fromJson reads keys in any order through a
 * fixed option table and tracks in a bitmask which of the seven keys appeared. It then builds the
 * object either with the plain constructor or with Kotlin's defaults constructor, found by
 * reflection. toJson writes every property back under its JSON key in a fixed order. The delegate
 * adapters are fetched from the Moshi instance once, when the adapter is constructed.
 */
package xyz.be.model.remote.banner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Banner>() {
    /**
     * Order matters: selectName returns the index into this list, so id is 0 through url at 6,
     * matching the when branches and the mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "image", "is_new",
        "name", "order", "title", "url")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "idData")

    /**
     * One nullable String adapter is shared by image, name, title and url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "image")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isNew")

    /**
     * Looked up by the boxed Integer type so that order can carry JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "order")

    /**
     * Reflective defaults constructor, looked up on the first decode that misses a key and reused
     * afterwards; volatile so a stored reference is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<Banner>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Banner").append(')')
    }

    override fun fromJson(reader: JsonReader): Banner {
        // Locals start at the same defaults as Banner's properties, and the boxed types let a null
        // from a delegate adapter be detected.
        var idData: Long? = 0L
        var image: String? = null
        var isNew: Boolean? = false
        var name: String? = null
        var order: Int? = null
        var title: String? = null
        var url: String? = null
        // All bits start set, and each key read clears its own bit (id is bit 0, image bit 1, up
        // to url at bit 6), so a bit still set marks a key that never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 -1 -> {
                     // Unknown name, skip.
                     reader.skipName()
                     // Keys outside the option table are skipped, name and value, so unknown
                     // fields never fail the decode.
                     reader.skipValue()
                 }
                0 -> {
                    // A repeated key is read again, and the later value wins.
                    idData = longAdapter.fromJson(reader)
                    if (idData == null) {
                        // id may be absent, which keeps the default 0, but an explicit null fails
                        // the whole decode with a JsonDataException naming both the property and
                        // the JSON key.
                        throw Util.unexpectedNull("idData", "id", reader)
                    }
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    // An explicit null is kept and still clears the bit, so it replaces the
                    // default rather than falling back to it.
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    isNew = booleanAdapter.fromJson(reader)
                    if (isNew == null) {
                        // is_new follows the same rule as id: absent gives false, explicit null
                        // throws.
                        throw Util.unexpectedNull("isNew", "is_new", reader)
                    }
                    mask0 = mask0 and 0x0000004.inv()
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000008.inv()
                }
                4 -> {
                    order = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000010.inv()
                }
                5 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000020.inv()
                }
                6 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000040.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 is -1 with the low seven bits cleared, which happens only when all seven keys
        // appeared, so every argument is known and the plain constructor suffices.
        if (mask0 == 0xffffff80.toInt()) {
            return Banner(
                idData = idData!!,
                image = image,
                isNew = isNew!!,
                name = name,
                order = order,
                title = title,
                url = url
            )
        } else {
            // Some key was missing. The synthetic constructor takes the seven values, the mask and
            // a marker, and for each set bit it ignores the passed value and applies the Kotlin
            // default. For example, JSON with only id and url leaves mask 0xFFFFFFBE, so image,
            // isNew, name, order and title use defaults.
            val localConstructor = constructorRef ?: Banner::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(idData, image, isNew, name, order, title, url,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Banner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // Every key is written, always in the same order. For null values, the writer's
        // serializeNulls setting decides whether the key appears in the output at all.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.idData)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("is_new")
        booleanAdapter.toJson(writer, value_.isNew)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("order")
        nullableIntAdapter.toJson(writer, value_.order)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
