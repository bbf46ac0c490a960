/*
 * Converts SenderData to and from a JSON object with share_content and share_link, both handled by
 * one String adapter. fromJson clears one mask bit for each key seen. It uses the plain
 * constructor only when both keys arrived, and otherwise the cached defaults constructor, so a
 * missing key takes its declared null default.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SenderDataJsonAdapter(moshi: Moshi) : JsonAdapter<SenderData>() {
  /**
   * Filled on the first partial object. It is volatile so that later calls on any thread reuse it.
   */
  @Volatile
  private var constructorCache: Constructor<SenderData>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("share_content", "share_link")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "shareContent")

  override fun fromJson(reader: JsonReader): SenderData {
    reader.beginObject()
    var shareContent: String? = null
    var shareLink: String? = null
    // Bit 0 tracks share_content and bit 1 tracks share_link. A repeated key overwrites the
    // earlier value.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          shareContent = stringAdapter.fromJson(reader)
          mask = mask and 0x0000_0001.inv()
        }
        1 -> {
          shareLink = stringAdapter.fromJson(reader)
          mask = mask and 0x0000_0002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits are cleared. Example: reading only share_link leaves 0xfffffffd,
    // so bit 0 is still set and shareContent gets its null default through the constructor below.
    if (mask == 0xfffffffc.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return SenderData(
        shareContent = shareContent,
        shareLink = shareLink
      )
    }
    // The argument list is two strings, the mask and a marker passed as null.
    val localConstructor: Constructor<SenderData> = this.constructorCache ?:
        SenderData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorCache = it }
    return localConstructor.newInstance(
      shareContent,
      shareLink,
      mask,
      null
    )
  }

  /**
   * A null value throws. Both keys are always written.
   */
  override fun toJson(writer: JsonWriter, value_: SenderData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("share_content")
    stringAdapter.toJson(writer, value_.shareContent)

    writer.name("share_link")
    stringAdapter.toJson(writer, value_.shareLink)

    writer.endObject()
  }

  /**
   * The capacity 32 is the exact result length: 21 + 10 + 1.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SenderData").append(')') }
}
