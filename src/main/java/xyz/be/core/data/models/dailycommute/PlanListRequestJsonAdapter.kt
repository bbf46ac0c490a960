/*
 * Converts PlanListRequest to and from a JSON object under snake_case keys, covering its own four
 * fields plus the inherited request fields. fromJson matches each key against one options table
 * and decodes its value with the adapter for that type. It then builds the object from the four
 * required values and overwrites inherited properties only for keys that appeared. toJson writes
 * all seventeen keys in one fixed order, so both directions and the options table must be kept in
 * step when a property is added or renamed. The sub-adapters are built once from the Moshi
 * instance and reused for every call.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlanListRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlanListRequest>() {
  /**
   * Key order matters because selectName returns the position in this list, so "client_info" is 0,
   * "limit" is 2 and "is_delivery" is 16. The when branches in fromJson depend on these indexes,
   * and inserting a key shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("client_info",
      "offset", "limit", "status", "access_token", "operator_token", "operator_id", "client_id",
      "app_version", "customer_package_name", "login_type", "device_type", "integrated", "locale",
      "user_identifier", "device_token", "is_delivery")

  private val clientInfoAdapter: JsonAdapter<ClientInfo> = moshi.adapter(ClientInfo::class.java,
      emptySet(), "clientInfo")

  /**
   * Shared non-null Int adapter for offset, limit, status and is_delivery; the trailing string
   * argument only names the property in error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "offset")

  /**
   * Used for every optional string field, so a JSON null decodes to Kotlin null instead of
   * failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "accessToken")

  /**
   * Uses the boxed Int type so app_version, login_type, device_type and integrated may be null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "appVersion")

  @Volatile
  private var constructorRef: Constructor<PlanListRequest>? = null

  /**
   * Each inherited field has a companion flag because null is a legal value, and the flag
   * separates "key present with null" from "key absent". For example, {"locale": null} sets
   * localeSet and clears locale, while leaving out locale keeps the value the object already has.
   */
  override fun fromJson(reader: JsonReader): PlanListRequest {
    var clientInfo: ClientInfo? = null
    var offset: Int? = null
    var limit: Int? = null
    var status: Int? = null
    var accessToken: String? = null
    var accessTokenSet = false
    var operatorToken: String? = null
    var operatorTokenSet = false
    var operatorId: String? = null
    var operatorIdSet = false
    var clientId: String? = null
    var clientIdSet = false
    var appVersion: Int? = null
    var appVersionSet = false
    var packageName: String? = null
    var packageNameSet = false
    var loginType: Int? = null
    var loginTypeSet = false
    var deviceType: Int? = null
    var deviceTypeSet = false
    var integrated: Int? = null
    var integratedSet = false
    var locale: String? = null
    var localeSet = false
    var userIdentifier: String? = null
    var userIdentifierSet = false
    var deviceToken: String? = null
    var deviceTokenSet = false
    var isDelivery: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null in a required field fails at once with unexpectedNull; a required key
        // that never appears is only caught after the loop by missingProperty.
        0 -> clientInfo =
            clientInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientInfo",
              "client_info", reader)
        1 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        2 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        3 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        4 -> {
          accessToken = nullableStringAdapter.fromJson(reader)
          accessTokenSet = true
        }
        5 -> {
          operatorToken = nullableStringAdapter.fromJson(reader)
          operatorTokenSet = true
        }
        6 -> {
          operatorId = nullableStringAdapter.fromJson(reader)
          operatorIdSet = true
        }
        7 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          clientIdSet = true
        }
        8 -> {
          appVersion = nullableIntAdapter.fromJson(reader)
          appVersionSet = true
        }
        9 -> {
          packageName = nullableStringAdapter.fromJson(reader)
          packageNameSet = true
        }
        10 -> {
          loginType = nullableIntAdapter.fromJson(reader)
          loginTypeSet = true
        }
        11 -> {
          deviceType = nullableIntAdapter.fromJson(reader)
          deviceTypeSet = true
        }
        12 -> {
          integrated = nullableIntAdapter.fromJson(reader)
          integratedSet = true
        }
        13 -> {
          locale = nullableStringAdapter.fromJson(reader)
          localeSet = true
        }
        14 -> {
          userIdentifier = nullableStringAdapter.fromJson(reader)
          userIdentifierSet = true
        }
        15 -> {
          deviceToken = nullableStringAdapter.fromJson(reader)
          deviceTokenSet = true
        }
        // is_delivery is read as non-null, so a JSON null here throws, whereas a missing key just
        // leaves the local null.
        16 -> isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery",
            "is_delivery", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes a nested object or array, so an unknown key with a structured
          // value does not leave the reader mid-value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor receives only the four required values, so inherited fields start from what
    // construction gives them and are patched below. For example,
    // {"client_info":{...},"offset":0,"limit":20,"status":1} yields a request whose inherited
    // fields all keep their defaults.
    val result = PlanListRequest(
        clientInfo = clientInfo ?: throw Util.missingProperty("clientInfo", "client_info", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
    // Inherited properties are only overwritten when present in the JSON
    if (accessTokenSet) result.accessToken = accessToken
    if (operatorTokenSet) result.operatorToken = operatorToken
    if (operatorIdSet) result.operatorId = operatorId
    if (clientIdSet) result.clientId = clientId
    if (appVersionSet) result.appVersion = appVersion
    if (packageNameSet) result.packageName = packageName
    if (loginTypeSet) result.loginType = loginType
    if (deviceTypeSet) result.deviceType = deviceType
    if (integratedSet) result.integrated = integrated
    if (localeSet) result.locale = locale
    if (userIdentifierSet) result.userIdentifier = userIdentifier
    if (deviceTokenSet) result.deviceToken = deviceToken
    // Falls back to the current value when is_delivery was absent, because a successful read never
    // leaves the local null.
    result.isDelivery = isDelivery ?: result.isDelivery
    return result
  }

  /**
   * Every key is always written; nullable fields emit a JSON null, which a writer without
   * serializeNulls drops along with its name.
   */
  override fun toJson(writer: JsonWriter, value_: PlanListRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("client_info")
    clientInfoAdapter.toJson(writer, value_.clientInfo)
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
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

  /**
   * Returns a fixed label naming the adapted type, the same for every instance.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PlanListRequest").append(')')
  }
}
