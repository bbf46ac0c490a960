/*
 * Moshi adapter that reads and writes DisabledByKyc. fromJson matches keys against the name table
 * and tracks in a bit mask which of the two defaulted constructor arguments were present. It calls
 * the primary constructor when both were present, and otherwise the cached synthetic default
 * constructor with the mask. toJson writes both keys in table order.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DisabledByKycJsonAdapter(moshi: Moshi) :
    JsonAdapter<DisabledByKyc>() {
  private val options: Options = Options.of("case_type", "disabled_message")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "case_type")

  private val disabledMessageAdapter: JsonAdapter<List<DisabledMessageByKyc>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DisabledMessageByKyc::class.java), emptySet(), "disabledMessage")

  @Volatile
  private var constructorRef: Constructor<DisabledByKyc>? = null

  /**
   * 35 is the exact length: 21 for the prefix, 13 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DisabledByKyc").append(')')
  }

  override fun fromJson(reader: JsonReader): DisabledByKyc {
    var case_type: Int? = null
    var disabledMessage: List<DisabledMessageByKyc>? = null
    // Bit 0 stands for case_type and bit 1 for disabled_message, and a bit still set after the
    // loop means that argument takes its default.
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
          case_type = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          disabledMessage = disabledMessageAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with both bits cleared. If only case_type appeared, the mask is -2, so
    // disabledMessage is filled by its default.
    if (mask0 == -4) {
      return DisabledByKyc(
          case_type = case_type,
          disabledMessage = disabledMessage
      )
    }
        // The constructor is looked up once and cached in the volatile field, and null is passed
        // for the marker argument.
        return constructorRef.let {
            if (it == null) {
                DisabledByKyc::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it}
            } else {it}
        }.newInstance(
        case_type, disabledMessage, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: DisabledByKyc?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("case_type")
    intAdapter.toJson(writer, value_.case_type)
    writer.name("disabled_message")
    disabledMessageAdapter.toJson(writer, value_.disabledMessage)
    writer.endObject()
  }
}
