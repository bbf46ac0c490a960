/*
 * Converts RecipientErrors to and from a JSON object through one String adapter shared by all
 * three keys. A bit mask tracks which keys are absent so that they fall back to their declared
 * defaults. That path goes through a reflective constructor cached after first use. A complete
 * object uses the plain constructor.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RecipientErrorsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipientErrors>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content", "title", "image")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "content")

  @Volatile
  private var constructorRef: Constructor<RecipientErrors>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RecipientErrors)"

  override fun fromJson(reader: JsonReader): RecipientErrors {
    var content: String? = null
    var title: String? = null
    var image: String? = null
    // Bits 0, 1 and 2 belong to content, title and image; reading a key clears its bit regardless
    // of the value returned.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          image = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All constructor parameters present: use the primary constructor, else the defaults one.
    return if (mask0 == 0xFFFFFFF8.toInt()) {
      RecipientErrors(
        content = content,
        title = title,
        image = image
      )
    } else {
      // Reached when any of the three keys is missing; for example {"content":"c"} gives mask0
      // 0xFFFFFFFE, so title and image take their null defaults.
      val localConstructor: Constructor<RecipientErrors> = this.constructorRef
          ?: RecipientErrors::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      val result = localConstructor.newInstance(
          content,
          title,
          image,
          mask0,
          null
      )
      result
    }
  }

  /**
   * Emits content, title and image in that order whether or not the fields are null; a null
   * argument here throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: RecipientErrors?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
