/*
 * Reads and writes TripInfo as a JSON object with Moshi. fromJson accepts keys in any order, skips
 * unknown ones, and clears mask bit i when it reads the i-th name in options. With all five keys
 * present it calls the primary constructor. Otherwise it passes the mask to a cached reflective
 * constructor, so TripInfo's defaults (null ids and empty texts) fill the gaps. toJson writes
 * every property in the order of options.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TripInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TripInfo>() {
  /**
   * Each key's position in this list is both its when-branch number and its mask bit, so the two
   * must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session_id", "engagement_id",
      "status", "error", "info")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "sessionId")

  /**
   * This adapter is shared by status, error and info. A JSON null on any of them throws instead of
   * falling back to the empty default.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * Filled on the first incomplete object and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<TripInfo>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("TripInfo").append(')') }

  override fun fromJson(reader: JsonReader): TripInfo {
    var sessionId: Int? = null
    var engagementId: Int? = null
    var status: String? = null
    var error: String? = null
    var info: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sessionId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          engagementId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          status = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("status", "status", reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          error = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("error", "error", reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          info = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("info", "info", reader)
          mask = mask and (1 shl 4).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five properties were present, so the primary constructor can be used directly.
    if (mask == 0xffffffe0.toInt()) {
      // The String casts hold because a cleared bit means the branch either stored a non-null
      // string or threw.
      return TripInfo(
        sessionId = sessionId,
        engagementId = engagementId,
        status = status as String,
        error = error as String,
        info = info as String
      )
    }
    // For example, a body missing only session_id keeps bit 0 set, giving mask 0xffffffe1, so this
    // constructor is used and sessionId takes its null default.
    val localConstructor: Constructor<TripInfo> = this.constructorRef ?:
        TripInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Absent strings arrive here as null, but their set bits make TripInfo substitute the
    // empty-string default.
    return localConstructor.newInstance(
      sessionId,
      engagementId,
      status,
      error,
      info,
      mask,
      /* DefaultConstructorMarker */ null
    )
  }

  /**
   * A null TripInfo throws, so a nullable field needs this adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TripInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session_id")
    nullableIntAdapter.toJson(writer, value_.sessionId)
    writer.name("engagement_id")
    nullableIntAdapter.toJson(writer, value_.engagementId)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("error")
    stringAdapter.toJson(writer, value_.error)
    writer.name("info")
    stringAdapter.toJson(writer, value_.info)
    writer.endObject()
  }
}
