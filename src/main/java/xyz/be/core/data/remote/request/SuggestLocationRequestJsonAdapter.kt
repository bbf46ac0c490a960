/*
 * Moshi adapter that maps SuggestLocationRequest to and from one flat JSON object holding the two
 * suggest_ coordinates and every BaseRequest field. fromJson reads keys into locals and builds the
 * object from the coordinates. It then overwrites only those inherited fields whose keys appeared,
 * which it tracks with a bitmask. toJson writes all fields in a fixed order.
 */
package xyz.be.core.data.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SuggestLocationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SuggestLocationRequest>() {
  /**
   * selectName returns a key's position in this list, and the branches in fromJson depend on that
   * position. Reordering or inserting names means renumbering those branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("suggest_latitude", "suggest_longitude", "access_token", "operator_token", "operator_id", "client_id", "app_version", "customer_package_name", "login_type", "device_type", "integrated", "locale", "user_identifier", "device_token", "is_delivery")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "accessToken")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "appVersion")

  /**
   * This is a primitive Int adapter, so is_delivery cannot be read from JSON null, unlike the
   * nullable Int fields that integerAdapter handles.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "isDelivery")

  /**
   * Only names the adapter for debugging output. The argument presizes the builder.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SuggestLocationRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): SuggestLocationRequest {
    reader.beginObject()
    var latitude: Double? = null
    var longitude: Double? = null
    var accessToken: String? = null
    var operatorToken: String? = null
    var operatorId: String? = null
    var clientId: String? = null
    var appVersion: Int? = null
    var customer_package_name: String? = null
    var login_type: Int? = null
    var device_type: Int? = null
    var integrated: Int? = null
    var locale: String? = null
    var user_identifier: String? = null
    var device_token: String? = null
    var isDelivery: Int? = null
    // All bits start set, and each recognised inherited key clears its own bit. A cleared bit
    // therefore means the key was present, even when its value was null.
    var _mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // The unknown name and its value are skipped together, so the reader stays aligned on
          // the next pair.
          reader.skipName()
          reader.skipValue()
        }
        0 -> latitude = doubleAdapter.fromJson(reader)
        1 -> longitude = doubleAdapter.fromJson(reader)
        2 -> {
          accessToken = stringAdapter.fromJson(reader)
          // Clears bit 0x4, the bit that the access_token check after the loop tests. For example,
          // -1 and 0xfffffffb leaves 0x4 unset, so the read value is applied.
          _mask0 = _mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          operatorToken = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          operatorId = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffef.toInt()
        }
        5 -> {
          clientId = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          appVersion = integerAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          customer_package_name = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          login_type = integerAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          device_type = integerAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          integrated = integerAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          locale = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          user_identifier = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffefff.toInt()
        }
        13 -> {
          device_token = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          isDelivery = intAdapter.fromJson(reader)
          if (isDelivery == null) throw Util.unexpectedNull("isDelivery", "is_delivery", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Only the coordinates go through the constructor. The inherited fields start from the default
    // baseRequest and are patched below.
    val result = SuggestLocationRequest(
      latitude = latitude,
      longitude = longitude
    )
    // Only fields present in the JSON replace the defaults of the base request.
    if ((_mask0 and 0x4) == 0) result.accessToken = accessToken
    if ((_mask0 and 0x8) == 0) result.operatorToken = operatorToken
    if ((_mask0 and 0x10) == 0) result.operatorId = operatorId
    if ((_mask0 and 0x20) == 0) result.clientId = clientId
    if ((_mask0 and 0x40) == 0) result.appVersion = appVersion
    if ((_mask0 and 0x80) == 0) result.packageName = customer_package_name
    if ((_mask0 and 0x100) == 0) result.loginType = login_type
    if ((_mask0 and 0x200) == 0) result.deviceType = device_type
    if ((_mask0 and 0x400) == 0) result.integrated = integrated
    // For example, with {"locale": null}, bit 0x800 is cleared and locale is set to null. An
    // absent app_version leaves bit 0x40 set, so its default stays.
    if ((_mask0 and 0x800) == 0) result.locale = locale
    if ((_mask0 and 0x1000) == 0) result.userIdentifier = user_identifier
    if ((_mask0 and 0x2000) == 0) result.deviceToken = device_token
    // is_delivery has no mask bit. When the key is absent, the local stays null and the default
    // already on result is kept.
    result.isDelivery = isDelivery ?: result.isDelivery
    return result
  }

  override fun toJson(writer: JsonWriter, value: SuggestLocationRequest?) {
    // Handles only non-null values. Callers writing an optional request must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // With Moshi's default writer settings, a null value drops its pending key. So null
    // coordinates or tokens are left out of the output instead of being written as null.
    writer.beginObject()
    writer.name("suggest_latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("suggest_longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.name("access_token")
    stringAdapter.toJson(writer, value.accessToken)
    writer.name("operator_token")
    stringAdapter.toJson(writer, value.operatorToken)
    writer.name("operator_id")
    stringAdapter.toJson(writer, value.operatorId)
    writer.name("client_id")
    stringAdapter.toJson(writer, value.clientId)
    writer.name("app_version")
    integerAdapter.toJson(writer, value.appVersion)
    writer.name("customer_package_name")
    stringAdapter.toJson(writer, value.packageName)
    writer.name("login_type")
    integerAdapter.toJson(writer, value.loginType)
    writer.name("device_type")
    integerAdapter.toJson(writer, value.deviceType)
    writer.name("integrated")
    integerAdapter.toJson(writer, value.integrated)
    writer.name("locale")
    stringAdapter.toJson(writer, value.locale)
    writer.name("user_identifier")
    stringAdapter.toJson(writer, value.userIdentifier)
    writer.name("device_token")
    stringAdapter.toJson(writer, value.deviceToken)
    writer.name("is_delivery")
    intAdapter.toJson(writer, value.isDelivery)
    writer.endObject()
  }
}
