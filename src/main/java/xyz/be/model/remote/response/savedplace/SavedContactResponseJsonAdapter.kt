/*
 * Converts between JSON and SavedContactResponse. saved_contacts goes into the constructor, while
 * flag, code, message, error_title and error are assigned afterwards to properties declared on
 * BaseResponse. Only keys actually present are assigned, so absent ones keep whatever the base
 * class initializes. toJson writes all six keys.
 */
package xyz.be.model.remote.response.savedplace

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

@StabilityInferred(parameters = 0)
public class SavedContactResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SavedContactResponse>() {
  /**
   * Indices line up with fromJson's branches; note that "flag" fills flag1 and "code" fills flag2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("saved_contacts", "flag",
      "code", "message", "error_title", "error")

  private val nullableListOfSavedContactAdapter: JsonAdapter<List<SavedContact>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SavedContact::class.java), emptySet(),
      "savedContacts")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "flag1")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<SavedContactResponse>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SavedContactResponse").append(')') }

  public override fun fromJson(reader: JsonReader): SavedContactResponse {
    reader.beginObject()
    var savedContacts: List<SavedContact>? = null
    var flag1: Int? = null
    // Each Set flag separates an absent key from an explicit JSON null: null is assigned to the
    // property, absence leaves it untouched.
    var flag1Set: Boolean = false
    var flag2: Int? = null
    var flag2Set: Boolean = false
    var message: String? = null
    var messageSet: Boolean = false
    var errorTitle: String? = null
    var errorTitleSet: Boolean = false
    var error: String? = null
    var errorSet: Boolean = false
    // Bit 0 set means savedContacts was not supplied and should take its default.
    var mask0: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          savedContacts = nullableListOfSavedContactAdapter.fromJson(reader)
          // 0xfffffffe.toInt() is -2, so the and clears only bit 0, turning -1 into -2.
          mask0 = mask0 and 0xfffffffe.toInt()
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
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: SavedContactResponse
    // A mask of -2 means the key was seen, even with a null value, so the primary constructor is
    // called directly.
    if (mask0 == 0xfffffffe.toInt()) {
      result = SavedContactResponse(
        savedContacts = savedContacts
      )
    } else {
      // Absent saved_contacts: go through the synthetic defaults constructor
      val localConstructorRef: Constructor<SavedContactResponse> = this.constructorRef
          ?: SavedContactResponse::class.java.getDeclaredConstructor(List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
      // mask0 is still -1 here, so the synthetic constructor substitutes the default for
      // savedContacts; the trailing null fills the marker parameter.
      result = localConstructorRef.newInstance(
          savedContacts,
          mask0,
          null
      )
    }
    // These run after construction because the properties belong to BaseResponse rather than to
    // the constructor.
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

  /**
   * Key names mirror options, so flag1 round-trips through "flag" and flag2 through "code".
   */
  public override fun toJson(writer: JsonWriter, value_: SavedContactResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("saved_contacts")
    nullableListOfSavedContactAdapter.toJson(writer, value_.savedContacts)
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
