/*
 * Converts CancelReason to and from JSON objects with Moshi's streaming reader and writer. Reading
 * matches each key against a fixed option table and decodes its value with one of four shared
 * nullable adapters. A bitmask records which properties were seen. If all ten were seen, the
 * primary constructor is called directly; otherwise a defaulting constructor, looked up by
 * reflection and cached in a volatile field, fills in the rest. Writing emits the same ten keys in
 * table order.
 */
package xyz.be.model.remote.response.cancelv2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CancelReasonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CancelReason>() {
  /**
   * The index order here must match the when branches in fromJson: selectName returns the key's
   * position in this list, or -1 for an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action_option",
      "confirm_message", "confirm_title", "confirmation_available", "additional_reason",
      "reason_text", "cancel_duration", "create_timestamp", "confirm_banner", "key")

  private val nullableListOfNullableActionOptionAdapter:
      JsonAdapter<List<ActionOption?>?> =
      moshi.adapter<List<ActionOption?>?>(Types.newParameterizedType(List::class.java,
      ActionOption::class.java), emptySet(), "actionOption")

  /**
   * One String adapter serves all five string properties; the Boolean and Long adapters below are
   * each shared by two properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "confirmMessage")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "confirmationAvailable")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "cancelDuration")

  /**
   * Filled on the first read that leaves a property unset. Concurrent first reads may each look it
   * up, but every write stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<CancelReason>? = null

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("CancelReason").append(')')
  }

  override fun fromJson(reader: JsonReader): CancelReason {
    var actionOption: List<ActionOption?>? = null
    var confirmMessage: String? = null
    var confirmTitle: String? = null
    var confirmationAvailable: Boolean? = null
    var additionalReason: Boolean? = null
    var reasonText: String? = null
    var cancelDuration: Long? = null
    var createTimestamp: Long? = null
    var cover: String? = null
    var key: String? = null
    // A cleared bit marks a property read from the JSON; set bits use the constructor defaults.
    var mask0 = -1
    reader.beginObject()
    // A repeated key is decoded again and its later value replaces the earlier one; a JSON null
    // still clears that property's bit.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          actionOption = nullableListOfNullableActionOptionAdapter.fromJson(reader)
          // Each branch clears its own bit, from bit 0 here to bit 9 for key, so the low ten bits
          // track which properties appeared.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          confirmMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          confirmTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          confirmationAvailable = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          additionalReason = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          reasonText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          cancelDuration = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          createTimestamp = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          cover = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          key = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // An unknown key is consumed together with its whole value, nested or not, so the reader
          // stays aligned.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value has only the low ten bits cleared, meaning every key was present. Example: if
    // only reason_text and key arrive, only bits 5 and 9 are cleared, the test fails and the
    // defaulting constructor is used.
    if (mask0 == 0xfffffc00.toInt()) {
      return CancelReason(
          actionOption = actionOption,
          confirmMessage = confirmMessage,
          confirmTitle = confirmTitle,
          confirmationAvailable = confirmationAvailable,
          additionalReason = additionalReason,
          reasonText = reasonText,
          cancelDuration = cancelDuration,
          createTimestamp = createTimestamp,
          cover = cover,
          key = key
      )
    }
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      // The parameters are the ten property types in declaration order, then the Int mask and the
      // marker type that Kotlin's defaulting constructor takes.
      localConstructorRef = CancelReason::class.java.getDeclaredConstructor(
          List::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, String::class.java, Long::class.javaObjectType,
          Long::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    // Each set bit in mask0 makes this constructor use the declared default, null for every
    // property here, instead of the argument passed.
    return localConstructorRef.newInstance(actionOption, confirmMessage, confirmTitle,
        confirmationAvailable, additionalReason, reasonText, cancelDuration, createTimestamp,
        cover, key, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: CancelReason?) {
    if (value_ == null) {
      // A null CancelReason is refused here; callers must wrap this adapter with nullSafe to write
      // one.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its property is null; the writer's serializeNulls setting
    // decides whether null pairs reach the output.
    writer.name("action_option")
    nullableListOfNullableActionOptionAdapter.toJson(writer, value_.actionOption)
    writer.name("confirm_message")
    nullableStringAdapter.toJson(writer, value_.confirmMessage)
    writer.name("confirm_title")
    nullableStringAdapter.toJson(writer, value_.confirmTitle)
    writer.name("confirmation_available")
    nullableBooleanAdapter.toJson(writer, value_.confirmationAvailable)
    writer.name("additional_reason")
    nullableBooleanAdapter.toJson(writer, value_.additionalReason)
    writer.name("reason_text")
    nullableStringAdapter.toJson(writer, value_.reasonText)
    writer.name("cancel_duration")
    nullableLongAdapter.toJson(writer, value_.cancelDuration)
    writer.name("create_timestamp")
    nullableLongAdapter.toJson(writer, value_.createTimestamp)
    writer.name("confirm_banner")
    nullableStringAdapter.toJson(writer, value_.cover)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.endObject()
  }
}
