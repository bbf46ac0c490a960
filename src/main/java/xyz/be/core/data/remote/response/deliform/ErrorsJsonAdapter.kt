/*
 * Converts Errors to and from a JSON object with three string members, using one shared String
 * adapter. fromJson reads keys by option index into locals and tracks the keys it has seen in a
 * bitmask. It then calls the plain constructor when all three keys appeared and a cached defaults
 * constructor otherwise. toJson emits content, title and image in that order.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Errors>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content",
        "title",
        "image"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "content")

    @Volatile
    private var constructorRef: Constructor<Errors>? = null

    /**
     * Capacity 28 equals 21 prefix characters, plus 6 for the name, plus the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(28).append("GeneratedJsonAdapter(").append("Errors").append(')').toString()

    override fun fromJson(reader: JsonReader): Errors {
        reader.beginObject()
        var content: String? = null
        var title: String? = null
        var image: String? = null
        // Bits 0 to 2 stand for content, title and image, and reading a key clears its bit, even
        // when the value is JSON null.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    image = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 means all three bits are cleared. With only title present the mask is -1 & ~2 = -3,
        // so content and image take their null defaults through the reflective constructor.
        if (mask == -8) {
            @Suppress("UNCHECKED_CAST")
            return Errors(
                content = content,
                title = title,
                image = image
            )
        } else {
            val localConstructor = this.constructorRef

            val localConstructor2: Constructor<Errors> =
                localConstructor ?: (Errors::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it })

            return localConstructor2.newInstance(content, title, image, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Errors?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.endObject()
    }
}
