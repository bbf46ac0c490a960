/*
 * Converts between JSON objects and GiftCardThemeResponse through Moshi. fromJson reads one object
 * and matches each key against a fixed name table. It then builds the result with the primary
 * constructor, or with the cached synthetic default constructor when a defaulted argument was
 * absent. The five remaining properties are assigned after construction, and only if their keys
 * appeared. toJson writes all seven keys in table order through delegate adapters that are created
 * once per adapter instance.
 */
package xyz.be.model.giftcard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GiftCardThemeResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GiftCardThemeResponse>() {
  /**
   * Positions here are the indexes selectName returns, so the when branches in fromJson must stay
   * in this order.
   */
  private val options: Options = Options.of(
      "themes", "addn_info", "flag", "code", "message", "error_title", "error")

  private val giftCardThemesAdapter: JsonAdapter<List<GiftCardTheme>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GiftCardTheme::class.java),
      emptySet(), "giftCardThemes")

  private val addNInfoAdapter: JsonAdapter<AddNInfo?> = moshi.adapter<AddNInfo?>(AddNInfo::class.java,
      emptySet(), "addn_info")

  /**
   * One adapter serves both the "flag" and "code" keys, and the boxed Int type lets a JSON null be
   * read as null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "flag1")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  /**
   * Looked up lazily on the first input that lacks a defaulted key. Concurrent first calls may
   * each do the lookup, and any of the equal results may be kept.
   */
  @Volatile
  private var constructorRef: Constructor<GiftCardThemeResponse>? = null

  /**
   * Capacity 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GiftCardThemeResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): GiftCardThemeResponse {
    var giftCardThemes: List<GiftCardTheme>? = null
    var addn_info: AddNInfo? = null
    // Each Set flag records whether its key appeared, so an explicit JSON null can be told apart
    // from an absent key.
    var flag1: Int? = null
    var flag1Set = false
    var flag2: Int? = null
    var flag2Set = false
    var message: String? = null
    var messageSet = false
    var errorTitle: String? = null
    var errorTitleSet = false
    var error: String? = null
    var errorSet = false
    // All bits start set, and bits 0 and 1 are cleared when themes and addn_info are read, marking
    // the constructor arguments that need no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          giftCardThemes = giftCardThemesAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          addn_info = addNInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          flag1 = intAdapter.fromJson(reader)
          flag1Set = true
        }
        3 -> {
          flag2 = intAdapter.fromJson(reader)
          flag2Set = true
        }
        4 -> {
          message = stringAdapter.fromJson(reader)
          messageSet = true
        }
        5 -> {
          errorTitle = stringAdapter.fromJson(reader)
          errorTitleSet = true
        }
        6 -> {
          error = stringAdapter.fromJson(reader)
          errorSet = true
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4, so both constructor keys were present. With only themes
    // present the mask is -2, and the default-constructor path is taken.
    if (mask0 == -4) {
      val result = GiftCardThemeResponse(
          giftCardThemes = giftCardThemes,
          addn_info = addn_info
      )
        // These properties are not constructor arguments, so assigning only when a key appeared
        // keeps the class's own initial values for absent keys.
        result.apply {
                if (flag1Set) {
                  this.flag1 = flag1
                }
                if (flag2Set) {
                  this.flag2 = flag2
                }
                if (messageSet) {
                  this.message = message
                }
                if (errorTitleSet) {
                  this.errorTitle = errorTitle
                }
                if (errorSet) {
                  this.error = error
                }
            }
      return result
    }
        return constructorRef.let {
            if (it == null) {
                // The synthetic constructor takes the two arguments, then the mask whose set bits
                // pick defaults, then a marker that is passed as null.
                GiftCardThemeResponse::class.java.getDeclaredConstructor(List::class.java, AddNInfo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it}
            } else {it}
        }.newInstance(
        giftCardThemes, addn_info, mask0, null).apply {
                if (flag1Set) {
                    this.flag1 = flag1
                }
                if (flag2Set) {
                    this.flag2 = flag2
                }
                if (messageSet) {
                    this.message = message
                }
                if (errorTitleSet) {
                    this.errorTitle = errorTitle
                }
                if (errorSet) {
                    this.error = error
                }
            }
  }

  override fun toJson(writer: JsonWriter, value_: GiftCardThemeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written, and whether null values appear in the output depends on the writer's
    // serializeNulls setting.
    writer.name("themes")
    giftCardThemesAdapter.toJson(writer, value_.giftCardThemes)
    writer.name("addn_info")
    addNInfoAdapter.toJson(writer, value_.addn_info)
    writer.name("flag")
    intAdapter.toJson(writer, value_.flag1)
    writer.name("code")
    intAdapter.toJson(writer, value_.flag2)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("error_title")
    stringAdapter.toJson(writer, value_.errorTitle)
    writer.name("error")
    stringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
