/*
 * Reads and writes VerifyChangeDropOffResponse JSON with Moshi, covering its own
 * changed_drop_off_info key and five keys stored in inherited properties. fromJson first collects
 * every value into locals, then builds the object through its constructor, and only then assigns
 * the inherited properties, because they are not constructor parameters. A bitmask records whether
 * the constructor argument was seen, so its declared default can apply when it is missing. Per-key
 * flags make sure that only keys present in the JSON overwrite the inherited properties.
 */
package xyz.be.model.remote.response.intrip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class VerifyChangeDropOffResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyChangeDropOffResponse>() {
  /**
   * The branch numbers in fromJson follow this order; "flag" feeds flag1 and "code" feeds flag2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("changed_drop_off_info",
      "flag", "code", "message", "error_title", "error")

  private val nullableChangedDropOffInfoAdapter: JsonAdapter<ChangedDropOffInfo?> =
      moshi.adapter(ChangedDropOffInfo::class.java, emptySet(), "changedDropOffInfo")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "flag1")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Caches the reflective constructor lookup. Volatile makes a value stored by one thread visible
   * to others, and two threads that look it up at the same time only store equivalent
   * constructors.
   */
  @Volatile
  private var constructorRef: Constructor<VerifyChangeDropOffResponse>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("VerifyChangeDropOffResponse")
      append(')')
  }

  override fun fromJson(reader: JsonReader): VerifyChangeDropOffResponse {
    var changedDropOffInfo: ChangedDropOffInfo? = null
    var flag1: Int? = null
    var flag2: Int? = null
    var message: String? = null
    var errorTitle: String? = null
    var error: String? = null
    // All bits start set. Bit 0 is cleared once changed_drop_off_info is read, so a bit that is
    // still set means that parameter takes its declared default.
    var mask0 = -1
    var flag1Set = false
    var flag2Set = false
    var messageSet = false
    var errorTitleSet = false
    var errorSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          changedDropOffInfo = nullableChangedDropOffInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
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
      }
    }
    reader.endObject()
    // With the key present, mask0 becomes -1 and 0x1.inv(), which equals 0x1.inv(), so the plain
    // constructor runs. When the key is absent, mask0 stays -1, and the bitmask constructor
    // applies the declared default of null.
    val result = if (mask0 == 0x1.inv()) {
        VerifyChangeDropOffResponse(
            changedDropOffInfo = changedDropOffInfo
        )
    } else {
        val localConstructor: Constructor<VerifyChangeDropOffResponse> = this.constructorRef
            ?: VerifyChangeDropOffResponse::class.java.getDeclaredConstructor(ChangedDropOffInfo::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        localConstructor.newInstance(
            changedDropOffInfo,
            mask0,
            null
        )
    }
    // An explicit JSON null still counts as set and assigns null, while an absent key leaves
    // whatever value the constructor gave.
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

  override fun toJson(writer: JsonWriter, value_: VerifyChangeDropOffResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("changed_drop_off_info")
    nullableChangedDropOffInfoAdapter.toJson(writer, value_.changedDropOffInfo)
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
