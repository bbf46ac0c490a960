/*
 * Converts SaveContactRequest to and from a JSON object with snake_case keys using Moshi. fromJson
 * reads each key into a local and tracks which keys were present. It then builds the instance
 * through the ten-argument constructor, or through a reflected Kotlin defaults constructor cached
 * in constructorRef when some defaulted parameters were absent. Keys that are not constructor
 * parameters are assigned afterwards, and only when present, so absent keys keep the object's own
 * defaults. toJson writes all twenty-three keys in a fixed order with the same shared adapters.
 */
package xyz.be.model.remote.request.savedcontact

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import xyz.be.model.remote.request.BaseRequest
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class SaveContactRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SaveContactRequest>() {
  /**
   * selectName returns the index of the matched key in this list, so this order must match the
   * when branches in fromJson; customer_package_name is index 15 and maps to packageName.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "address_id", "name", "phone_no", "address_name", "address", "latitude", "longitude",
      "address_info", "place_id", "source", "access_token", "operator_token", "operator_id",
      "client_id", "app_version", "customer_package_name", "login_type", "device_type", "integrated",
      "locale", "user_identifier", "device_token", "is_delivery")

  /**
   * Shared by every nullable Int key (address_id, app_version, login_type, device_type,
   * integrated), so an explicit JSON null yields null rather than an error.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "addressId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "latitude")

  /**
   * Used only for is_delivery; fromJson can still return null for a JSON null, which the caller
   * turns into an unexpectedNull error.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "isDelivery")

  @Volatile
  private var constructorRef: Constructor<SaveContactRequest>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SaveContactRequest").append(')')
  }

  /**
   * Every local starts as null with its has-flag false; the flags separate a missing key from one
   * sent as explicit null, since both leave the value null.
   */
  override fun fromJson(reader: JsonReader): SaveContactRequest {
    reader.beginObject()
    var addressId: Int? = null
    var name: String? = null
    var phone_no: String? = null
    var address_name: String? = null
    var address: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var address_info: String? = null
    var place_id: String? = null
    var source: String? = null
    var hasAccess_token = false
    var access_token: String? = null
    var hasOperator_token = false
    var operator_token: String? = null
    var hasOperator_id = false
    var operator_id: String? = null
    var hasClient_id = false
    var client_id: String? = null
    var hasApp_version = false
    var app_version: Int? = null
    var hasPackageName = false
    var packageName: String? = null
    var hasLogin_type = false
    var login_type: Int? = null
    var hasDevice_type = false
    var device_type: Int? = null
    var hasIntegrated = false
    var integrated: Int? = null
    var hasLocale = false
    var locale: String? = null
    var hasUser_identifier = false
    var user_identifier: String? = null
    var hasDevice_token = false
    var device_token: String? = null
    var isDelivery: Int? = null
    // Each defaulted constructor parameter that was read clears its bit in the mask
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the payload do
          // not cause a failure.
          reader.skipName()
          reader.skipValue()
        }
        0 -> addressId = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> phone_no = nullableStringAdapter.fromJson(reader)
        3 -> address_name = nullableStringAdapter.fromJson(reader)
        4 -> address = nullableStringAdapter.fromJson(reader)
        5 -> latitude = nullableDoubleAdapter.fromJson(reader)
        6 -> longitude = nullableDoubleAdapter.fromJson(reader)
        // address_info, place_id and source are defaulted constructor parameters at bit positions
        // 7, 8 and 9; clearing a bit makes the defaults constructor use the value read, even when
        // it is null.
        7 -> {
          address_info = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          place_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        // From here on the keys are not constructor parameters, so only a has-flag is recorded and
        // the value is assigned to the built instance later.
        10 -> {
          access_token = nullableStringAdapter.fromJson(reader)
          hasAccess_token = true
        }
        11 -> {
          operator_token = nullableStringAdapter.fromJson(reader)
          hasOperator_token = true
        }
        12 -> {
          operator_id = nullableStringAdapter.fromJson(reader)
          hasOperator_id = true
        }
        13 -> {
          client_id = nullableStringAdapter.fromJson(reader)
          hasClient_id = true
        }
        14 -> {
          app_version = nullableIntAdapter.fromJson(reader)
          hasApp_version = true
        }
        15 -> {
          packageName = nullableStringAdapter.fromJson(reader)
          hasPackageName = true
        }
        16 -> {
          login_type = nullableIntAdapter.fromJson(reader)
          hasLogin_type = true
        }
        17 -> {
          device_type = nullableIntAdapter.fromJson(reader)
          hasDevice_type = true
        }
        18 -> {
          integrated = nullableIntAdapter.fromJson(reader)
          hasIntegrated = true
        }
        19 -> {
          locale = nullableStringAdapter.fromJson(reader)
          hasLocale = true
        }
        20 -> {
          user_identifier = nullableStringAdapter.fromJson(reader)
          hasUser_identifier = true
        }
        21 -> {
          device_token = nullableStringAdapter.fromJson(reader)
          hasDevice_token = true
        }
        // A missing is_delivery is allowed and resolved after construction, but an explicit null
        // fails here, with both the Kotlin name and the JSON key in the error.
        22 -> isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery", "is_delivery",
            reader)
      }
    }
    reader.endObject()
    var localConstructor: Constructor<SaveContactRequest>? = this.constructorRef
    // -897 is -1 with bits 0x80, 0x100 and 0x200 cleared, so this branch runs only when all three
    // defaulted keys were read; baseRequest then comes from the plain constructor's own default.
    // Example: only address_info present gives mask -129, so the reflective path runs and place_id
    // and source take their defaults.
    val instance = if (mask0 == -897) {
      SaveContactRequest(addressId, name, phone_no, address_name, address, latitude, longitude,
          address_info, place_id, source)
    } else {
      if (localConstructor == null) {
        // The parameter types must match exactly: ten data parameters, BaseRequest, the Int mask
        // and the marker; a mismatch throws NoSuchMethodException on first use.
        localConstructor = SaveContactRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Double::class.javaObjectType, Double::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, BaseRequest::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      }
      // baseRequest is passed as null, but its mask bit is still set, so its default is used; the
      // trailing null fills the marker slot.
      localConstructor.newInstance(addressId, name, phone_no,
          address_name, address, latitude, longitude, address_info, place_id, source, null,
          mask0, null)
    }
    // Assignments run only for keys that appeared, so an explicit null overwrites the property
    // while a missing key keeps the value set by construction.
    if (hasAccess_token) { instance.accessToken = access_token }
    if (hasOperator_token) { instance.operatorToken = operator_token }
    if (hasOperator_id) { instance.operatorId = operator_id }
    if (hasClient_id) { instance.clientId = client_id }
    if (hasApp_version) { instance.appVersion = app_version }
    if (hasPackageName) { instance.packageName = packageName }
    if (hasLogin_type) { instance.loginType = login_type }
    if (hasDevice_type) { instance.deviceType = device_type }
    if (hasIntegrated) { instance.integrated = integrated }
    if (hasLocale) { instance.locale = locale }
    if (hasUser_identifier) { instance.userIdentifier = user_identifier }
    if (hasDevice_token) { instance.deviceToken = device_token }
    // A missing is_delivery leaves the constructed value in place; a value read above is never
    // null here because that read throws on null.
    instance.isDelivery = isDelivery ?: instance.isDelivery
    return instance
  }

  override fun toJson(writer: JsonWriter, value_: SaveContactRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, including nulls; whether null-valued keys appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("address_id")
    nullableIntAdapter.toJson(writer, value_.addressId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("phone_no")
    nullableStringAdapter.toJson(writer, value_.phoneNo)
    writer.name("address_name")
    nullableStringAdapter.toJson(writer, value_.addressName)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.longitude)
    writer.name("address_info")
    nullableStringAdapter.toJson(writer, value_.address_info)
    writer.name("place_id")
    nullableStringAdapter.toJson(writer, value_.place_id)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("access_token")
    nullableStringAdapter.toJson(writer, value_.accessToken)
    writer.name("operator_token")
    nullableStringAdapter.toJson(writer, value_.operatorToken)
    writer.name("operator_id")
    nullableStringAdapter.toJson(writer, value_.operatorId)
    writer.name("client_id")
    nullableStringAdapter.toJson(writer, value_.clientId)
    writer.name("app_version")
    nullableIntAdapter.toJson(writer, value_.appVersion)
    // packageName goes out under customer_package_name, the same key fromJson reads at index 15,
    // so a round trip keeps the value.
    writer.name("customer_package_name")
    nullableStringAdapter.toJson(writer, value_.packageName)
    writer.name("login_type")
    nullableIntAdapter.toJson(writer, value_.loginType)
    writer.name("device_type")
    nullableIntAdapter.toJson(writer, value_.deviceType)
    writer.name("integrated")
    nullableIntAdapter.toJson(writer, value_.integrated)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value_.locale)
    writer.name("user_identifier")
    nullableStringAdapter.toJson(writer, value_.userIdentifier)
    writer.name("device_token")
    nullableStringAdapter.toJson(writer, value_.deviceToken)
    writer.name("is_delivery")
    // isDelivery is a non-null Int, so this key is always written as a number.
    intAdapter.toJson(writer, value_.isDelivery)
    writer.endObject()
  }
}
