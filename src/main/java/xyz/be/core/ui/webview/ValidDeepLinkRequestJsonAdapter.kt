/*
 * Moshi adapter that reads and writes ValidDeepLinkRequest as an object with one url key. Reading
 * records in a bit mask which keys appeared. When url was present, it builds the object directly.
 * Otherwise it goes through the defaults constructor, and the reflected constructor is cached
 * across calls.
 */
package xyz.be.core.ui.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidDeepLinkRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ValidDeepLinkRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "urlWebView")

  @Volatile
  private var constructorRef: Constructor<ValidDeepLinkRequest>? = null

  override fun fromJson(reader: JsonReader): ValidDeepLinkRequest {
    var urlWebView: String? = null
    // Bit 0 set means url was not seen. Reading url clears that bit, so -1 becomes 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          urlWebView = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // Taken only when url was present; even an explicit JSON null counts as present.
    if (mask0 == 0xfffffffe.toInt()) {
      return ValidDeepLinkRequest(
        urlWebView = urlWebView
      )
    }
    // Absent fields take their defaults through the synthetic defaults constructor.
    val localConstructor: Constructor<ValidDeepLinkRequest> = constructorRef
        ?: ValidDeepLinkRequest::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The mask is passed so the constructor applies defaults for bits still set; with no url key
    // it receives -1.
    return localConstructor.newInstance(urlWebView, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: ValidDeepLinkRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.urlWebView)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"ValidDeepLinkRequest"})"
}
