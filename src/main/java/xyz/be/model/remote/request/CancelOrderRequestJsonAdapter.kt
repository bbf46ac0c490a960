/*
 * Converts CancelOrderRequest to and from JSON with Moshi, handing each value to one of four
 * adapters: Int, nullable Int, nullable Boolean and nullable String. Reading matches each key
 * against a fixed options table by index and collects the values in locals. It then builds the
 * object through the primary constructor, or through a cached reflective constructor that takes a
 * bitmask of defaulted slots when some defaulted parameters were absent. Fields outside the
 * constructor are assigned afterwards, and only for keys that appeared. Writing emits all eighteen
 * keys in a fixed order.
 */
package xyz.be.model.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class CancelOrderRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CancelOrderRequest>() {
  /**
   * Key order is the contract with fromJson: selectName returns the index into this list, so
   * inserting or reordering a name here without renumbering the when branches sends values to the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order_id", "redispatch",
      "session_id", "is_time_out", "reasons", "access_token", "operator_token", "operator_id",
      "client_id", "app_version", "customer_package_name", "login_type", "device_type", "integrated",
      "locale", "user_identifier", "device_token", "is_delivery")

  /**
   * Non-null Int adapter used for order_id and is_delivery; the fromJson branches still check its
   * result so that a JSON null is reported with its wire key.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "orderId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "redispatch")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isTimeOut")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "reasons")

  /**
   * Holds the synthetic defaults constructor after its first reflective lookup; volatile makes the
   * stored reference visible across threads, and two racing first calls each just perform the same
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CancelOrderRequest>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CancelOrderRequest").append(')') }

  override fun fromJson(reader: JsonReader): CancelOrderRequest {
    var orderId: Int? = null
    var redispatch: Int? = null
    var sessionId: Int? = null
    var isTimeOut: Boolean? = null
    var reasons: String? = null
    var accessToken: String? = null
    var accessTokenSet: Boolean = false
    var operatorToken: String? = null
    var operatorTokenSet: Boolean = false
    var operatorId: String? = null
    var operatorIdSet: Boolean = false
    var clientId: String? = null
    var clientIdSet: Boolean = false
    var appVersion: Int? = null
    var appVersionSet: Boolean = false
    var packageName: String? = null
    var packageNameSet: Boolean = false
    var loginType: Int? = null
    var loginTypeSet: Boolean = false
    var deviceType: Int? = null
    var deviceTypeSet: Boolean = false
    var integrated: Int? = null
    var integratedSet: Boolean = false
    var locale: String? = null
    var localeSet: Boolean = false
    var userIdentifier: String? = null
    var userIdentifierSet: Boolean = false
    var deviceToken: String? = null
    var deviceTokenSet: Boolean = false
    var isDelivery: Int? = null
    // Starts with every bit set. Reading a defaulted parameter clears its bit (bit 2 session_id,
    // bit 3 is_time_out, bit 4 reasons), so the bits still set mark slots the constructor must
    // fill with defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed along with their values so the reader stays positioned at
          // the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          orderId = intAdapter.fromJson(reader)
          // A JSON null here fails with both the property and the key named; an absent key is
          // caught later by missingProperty when the constructor arguments are built.
          if (orderId == null) {
              throw Util.unexpectedNull("orderId", "order_id", reader)
          }
        }
        1 -> redispatch = nullableIntAdapter.fromJson(reader)
        2 -> {
          sessionId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isTimeOut = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          reasons = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // The Set flag tells an explicit JSON null from an absent key: only a key that is
          // present, even with null, overwrites the value the object already holds.
          accessToken = nullableStringAdapter.fromJson(reader)
          accessTokenSet = true
        }
        6 -> {
          operatorToken = nullableStringAdapter.fromJson(reader)
          operatorTokenSet = true
        }
        7 -> {
          operatorId = nullableStringAdapter.fromJson(reader)
          operatorIdSet = true
        }
        8 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          clientIdSet = true
        }
        9 -> {
          appVersion = nullableIntAdapter.fromJson(reader)
          appVersionSet = true
        }
        10 -> {
          packageName = nullableStringAdapter.fromJson(reader)
          packageNameSet = true
        }
        11 -> {
          loginType = nullableIntAdapter.fromJson(reader)
          loginTypeSet = true
        }
        12 -> {
          deviceType = nullableIntAdapter.fromJson(reader)
          deviceTypeSet = true
        }
        13 -> {
          integrated = nullableIntAdapter.fromJson(reader)
          integratedSet = true
        }
        14 -> {
          locale = nullableStringAdapter.fromJson(reader)
          localeSet = true
        }
        15 -> {
          userIdentifier = nullableStringAdapter.fromJson(reader)
          userIdentifierSet = true
        }
        16 -> {
          deviceToken = nullableStringAdapter.fromJson(reader)
          deviceTokenSet = true
        }
        17 -> {
          isDelivery = intAdapter.fromJson(reader)
          if (isDelivery == null) {
              throw Util.unexpectedNull("isDelivery", "is_delivery", reader)
          }
        }
      }
    }
    reader.endObject()
    val result: CancelOrderRequest
    // Example: all three optional keys present clears bits 2, 3 and 4 of -1, giving 0xffffffe3. If
    // only session_id arrived, the mask stays 0xfffffffb and the reflective branch runs.
    if (mask0 == 0xffffffe3.toInt()) {
      // Every defaulted parameter was read, so the primary constructor can be called directly.
      result = CancelOrderRequest(
          orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
          redispatch = redispatch,
          sessionId = sessionId,
          isTimeOut = isTimeOut,
          reasons = reasons
      )
    } else {
      // These parameter types must match the synthetic constructor exactly: the six declared
      // parameters, then the int mask and the default marker. A change to CancelOrderRequest's
      // primary constructor needs this list changed too, or getDeclaredConstructor throws.
      val localConstructor: Constructor<CancelOrderRequest> = this.constructorRef
          ?: CancelOrderRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
              String::class.java, BaseRequest::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // null is passed for the BaseRequest slot because its mask bit is never cleared, so the
      // constructor supplies its default; the trailing null fills the marker parameter.
      result = localConstructor.newInstance(orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
          redispatch, sessionId, isTimeOut, reasons, null, mask0, null)
    }
    if (accessTokenSet) {
      result.accessToken = accessToken
    }
    if (operatorTokenSet) {
      result.operatorToken = operatorToken
    }
    if (operatorIdSet) {
      result.operatorId = operatorId
    }
    if (clientIdSet) {
      result.clientId = clientId
    }
    if (appVersionSet) {
      result.appVersion = appVersion
    }
    if (packageNameSet) {
      result.packageName = packageName
    }
    if (loginTypeSet) {
      result.loginType = loginType
    }
    if (deviceTypeSet) {
      result.deviceType = deviceType
    }
    if (integratedSet) {
      result.integrated = integrated
    }
    if (localeSet) {
      result.locale = locale
    }
    if (userIdentifierSet) {
      result.userIdentifier = userIdentifier
    }
    if (deviceTokenSet) {
      result.deviceToken = deviceToken
    }
    // Unlike the Set-flag fields, an absent is_delivery keeps the value the object already holds,
    // since a value that was read can never be null here.
    result.isDelivery = isDelivery ?: result.isDelivery
    return result
  }

  override fun toJson(writer: JsonWriter, value_: CancelOrderRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in the same order as the options table, including the inherited request
    // fields, whether or not they came from JSON.
    writer.beginObject()
    writer.name("order_id")
    intAdapter.toJson(writer, value_.orderId)
    writer.name("redispatch")
    nullableIntAdapter.toJson(writer, value_.redispatch)
    writer.name("session_id")
    nullableIntAdapter.toJson(writer, value_.sessionId)
    writer.name("is_time_out")
    nullableBooleanAdapter.toJson(writer, value_.isTimeOut)
    writer.name("reasons")
    nullableStringAdapter.toJson(writer, value_.reasons)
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
    intAdapter.toJson(writer, value_.isDelivery)
    writer.endObject()
  }
}
