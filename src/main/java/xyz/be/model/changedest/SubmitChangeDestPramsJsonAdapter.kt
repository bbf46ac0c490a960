/*
 * Reads and writes the JSON body of a change-destination request, mapping its snake_case keys to
 * SubmitChangeDestPrams properties. fromJson collects every known key into locals, builds the
 * object from the six constructor properties, and then applies the remaining properties only for
 * keys that were present, so a missing key keeps the object's own default. order_id and
 * engagement_id must be present and non-null, is_delivery must not be null, and every other field
 * accepts null. toJson writes all nineteen keys in a fixed order through the same per-type
 * adapters.
 */
package xyz.be.model.changedest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubmitChangeDestPramsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubmitChangeDestPrams>() {
  /**
   * The position of each name here is the index that selectName returns, and the when branches in
   * fromJson depend on it, so adding or reordering names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("os_version",
      "device_name", "unique_device_id", "ip", "order_id", "engagement_id", "access_token",
      "operator_token", "operator_id", "client_id", "app_version", "customer_package_name",
      "login_type", "device_type", "integrated", "locale", "user_identifier", "device_token",
      "is_delivery")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "osVersion")

  /**
   * Used for the non-null Int fields order_id and is_delivery, where a JSON null is turned into an
   * error by the caller rather than stored.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "orderId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "engagementId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "appVersion")

  @Volatile
  private var constructorRef: Constructor<SubmitChangeDestPrams>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SubmitChangeDestPrams").append(')')
  }

  /**
   * Keys may come in any order, and a duplicate key overwrites the earlier value because each
   * branch simply reassigns its local.
   */
  override fun fromJson(reader: JsonReader): SubmitChangeDestPrams {
    var osVersion: String? = null
    var deviceName: String? = null
    var uniqueDeviceId: String? = null
    var localIP: String? = null
    var orderId: Int? = null
    var engagementId: String? = null
    var accessToken: String? = null
    var operatorToken: String? = null
    var operatorId: String? = null
    var clientId: String? = null
    var appVersion: Int? = null
    var customerPackageName: String? = null
    var loginType: Int? = null
    var deviceType: Int? = null
    var integrated: Int? = null
    var locale: String? = null
    var userIdentifier: String? = null
    var deviceToken: String? = null
    var isDelivery: Int? = null
    // These flags record that a key appeared at all, even with a null value, which a null local
    // alone cannot tell apart from an absent key.
    var accessTokenSet: Int = 0
    var operatorTokenSet: Int = 0
    var operatorIdSet: Int = 0
    var clientIdSet: Int = 0
    var appVersionSet: Int = 0
    var customerPackageNameSet: Int = 0
    var loginTypeSet: Int = 0
    var deviceTypeSet: Int = 0
    var integratedSet: Int = 0
    var localeSet: Int = 0
    var userIdentifierSet: Int = 0
    var deviceTokenSet: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options, which sends the key to the skip branch.
      when (reader.selectName(options)) {
        0 -> osVersion = nullableStringAdapter.fromJson(reader)
        1 -> deviceName = nullableStringAdapter.fromJson(reader)
        2 -> uniqueDeviceId = nullableStringAdapter.fromJson(reader)
        3 -> localIP = nullableStringAdapter.fromJson(reader)
        // An explicit null for a required field fails at once with unexpectedNull, while an absent
        // key fails later with missingProperty.
        4 -> orderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId", "order_id", reader)
        5 -> engagementId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("engagementId", "engagement_id", reader)
        // The flag is set even when the value read is null, so an explicit "access_token": null
        // overwrites the object's default with null.
        6 -> {
          accessToken = nullableStringAdapter.fromJson(reader)
          accessTokenSet = 1
        }
        7 -> {
          operatorToken = nullableStringAdapter.fromJson(reader)
          operatorTokenSet = 1
        }
        8 -> {
          operatorId = nullableStringAdapter.fromJson(reader)
          operatorIdSet = 1
        }
        9 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          clientIdSet = 1
        }
        10 -> {
          appVersion = nullableIntAdapter.fromJson(reader)
          appVersionSet = 1
        }
        11 -> {
          customerPackageName = nullableStringAdapter.fromJson(reader)
          customerPackageNameSet = 1
        }
        12 -> {
          loginType = nullableIntAdapter.fromJson(reader)
          loginTypeSet = 1
        }
        13 -> {
          deviceType = nullableIntAdapter.fromJson(reader)
          deviceTypeSet = 1
        }
        14 -> {
          integrated = nullableIntAdapter.fromJson(reader)
          integratedSet = 1
        }
        15 -> {
          locale = nullableStringAdapter.fromJson(reader)
          localeSet = 1
        }
        16 -> {
          userIdentifier = nullableStringAdapter.fromJson(reader)
          userIdentifierSet = 1
        }
        17 -> {
          deviceToken = nullableStringAdapter.fromJson(reader)
          deviceTokenSet = 1
        }
        // A JSON null here throws, but an absent key is allowed and keeps the object's own
        // isDelivery value.
        18 -> isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery",
              "is_delivery", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only these six go through the constructor; orderId and engagementId throw missingProperty if
    // their keys never appeared, and the rest fall back to null.
    return SubmitChangeDestPrams(
        osVersion = osVersion,
        deviceName = deviceName,
        uniqueDeviceId = uniqueDeviceId,
        localIP = localIP,
        orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
        engagementId = engagementId ?: throw Util.missingProperty("engagementId",
            "engagement_id", reader)
    ).apply {
      // Properties are assigned after construction only for keys that were read; for example, a
      // body without "locale" leaves locale at whatever value the object starts with.
      if (accessTokenSet != 0) {
        this.accessToken = accessToken
      }
      if (operatorTokenSet != 0) {
        this.operatorToken = operatorToken
      }
      if (operatorIdSet != 0) {
        this.operatorId = operatorId
      }
      if (clientIdSet != 0) {
        this.clientId = clientId
      }
      if (appVersionSet != 0) {
        this.appVersion = appVersion
      }
      if (customerPackageNameSet != 0) {
        // The JSON key customer_package_name is stored in packageName, and toJson writes it back
        // under the same key.
        this.packageName = customerPackageName
      }
      if (loginTypeSet != 0) {
        this.loginType = loginType
      }
      if (deviceTypeSet != 0) {
        this.deviceType = deviceType
      }
      if (integratedSet != 0) {
        this.integrated = integrated
      }
      if (localeSet != 0) {
        this.locale = locale
      }
      if (userIdentifierSet != 0) {
        this.userIdentifier = userIdentifier
      }
      if (deviceTokenSet != 0) {
        this.deviceToken = deviceToken
      }
      // No flag is needed here because a null local can only mean the key was absent, since a JSON
      // null was already rejected while reading.
      this.isDelivery = isDelivery ?: this.isDelivery
    }
  }

  override fun toJson(writer: JsonWriter, value_: SubmitChangeDestPrams?) {
    // The adapter does not accept a null object itself; nullSafe() wraps it so that null is
    // written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether a null key actually appears in the
    // output follows the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("os_version")
    nullableStringAdapter.toJson(writer, value_.osVersion)
    writer.name("device_name")
    nullableStringAdapter.toJson(writer, value_.deviceName)
    writer.name("unique_device_id")
    nullableStringAdapter.toJson(writer, value_.uniqueDeviceId)
    writer.name("ip")
    nullableStringAdapter.toJson(writer, value_.localIP)
    writer.name("order_id")
    intAdapter.toJson(writer, value_.orderId)
    writer.name("engagement_id")
    stringAdapter.toJson(writer, value_.engagementId)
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
