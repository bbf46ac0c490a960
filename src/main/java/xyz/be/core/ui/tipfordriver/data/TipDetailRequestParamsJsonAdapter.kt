/*
 * Reads and writes TipDetailRequestParams as a flat JSON object that mixes engagement_id and
 * is_delivery with the request fields inherited from BaseRequest. fromJson collects every value
 * into locals first and builds the object once the object is closed. Only engagementId goes
 * through the constructor; every other field is then assigned onto the new instance. toJson writes
 * all fourteen keys in fixed order. Both directions depend on fieldOptions, whose list order
 * decides which branch of the name switch handles each key.
 */
package xyz.be.core.ui.tipfordriver.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TipDetailRequestParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TipDetailRequestParams>() {
  public override fun fromJson(reader: JsonReader): TipDetailRequestParams {
    var accessToken: String? = null
    var operatorToken: String? = null
    var operatorId: String? = null
    var clientId: String? = null
    var appVersion: Int? = null
    var packageName: String? = null
    var loginType: Int? = null
    var deviceType: Int? = null
    var integrated: Int? = null
    var locale: String? = null
    var userIdentifier: String? = null
    var deviceToken: String? = null
    var engagementId: Int? = null
    var isDelivery: Int? = null
    // Each Set flag records whether its key appeared at all, so an explicit JSON null is kept
    // apart from an absent key.
    var accessTokenSet: Int = 0
    var operatorTokenSet: Int = 0
    var operatorIdSet: Int = 0
    var clientIdSet: Int = 0
    var appVersionSet: Int = 0
    var packageNameSet: Int = 0
    var loginTypeSet: Int = 0
    var deviceTypeSet: Int = 0
    var integratedSet: Int = 0
    var localeSet: Int = 0
    var userIdentifierSet: Int = 0
    var deviceTokenSet: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the fieldOptions order: 0 is engagement_id, 1 to 12 are the inherited
      // request fields, and 13 is is_delivery.
      when (reader.selectName(fieldOptions)) {
        1 -> {
          accessToken = stringAdapter.fromJson(reader)
          accessTokenSet = 1
        }
        2 -> {
          operatorToken = stringAdapter.fromJson(reader)
          operatorTokenSet = 1
        }
        3 -> {
          operatorId = stringAdapter.fromJson(reader)
          operatorIdSet = 1
        }
        4 -> {
          clientId = stringAdapter.fromJson(reader)
          clientIdSet = 1
        }
        5 -> {
          appVersion = integerAdapter.fromJson(reader)
          appVersionSet = 1
        }
        6 -> {
          packageName = stringAdapter.fromJson(reader)
          packageNameSet = 1
        }
        7 -> {
          loginType = integerAdapter.fromJson(reader)
          loginTypeSet = 1
        }
        8 -> {
          deviceType = integerAdapter.fromJson(reader)
          deviceTypeSet = 1
        }
        9 -> {
          integrated = integerAdapter.fromJson(reader)
          integratedSet = 1
        }
        10 -> {
          locale = stringAdapter.fromJson(reader)
          localeSet = 1
        }
        11 -> {
          userIdentifier = stringAdapter.fromJson(reader)
          userIdentifierSet = 1
        }
        12 -> {
          deviceToken = stringAdapter.fromJson(reader)
          deviceTokenSet = 1
        }
        // engagement_id must be a non-null number, so a JSON null throws here; a key that is
        // absent altogether is caught after the loop.
        0 -> engagementId = engagementIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("engagementId",
            "engagement_id", reader)
        // is_delivery goes through the non-null Int adapter, so a JSON null throws instead of
        // clearing the field.
        13 -> isDelivery = engagementIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery",
            "is_delivery", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // baseRequest keeps its default here, and a missing engagement_id throws a missing-property
    // error naming both the Kotlin and the JSON name.
    val result = TipDetailRequestParams(
        engagementId = engagementId ?: throw Util.missingProperty("engagementId", "engagement_id",
            reader)
    )
    // Assign only the keys that appeared: "locale": null sets locale to null, while an absent
    // locale key leaves whatever value the new object already holds.
    if (accessTokenSet == 1) {
      result.accessToken = accessToken
    }
    if (operatorTokenSet == 1) {
      result.operatorToken = operatorToken
    }
    if (operatorIdSet == 1) {
      result.operatorId = operatorId
    }
    if (clientIdSet == 1) {
      result.clientId = clientId
    }
    if (appVersionSet == 1) {
      result.appVersion = appVersion
    }
    if (packageNameSet == 1) {
      result.packageName = packageName
    }
    if (loginTypeSet == 1) {
      result.loginType = loginType
    }
    if (deviceTypeSet == 1) {
      result.deviceType = deviceType
    }
    if (integratedSet == 1) {
      result.integrated = integrated
    }
    if (localeSet == 1) {
      result.locale = locale
    }
    if (userIdentifierSet == 1) {
      result.userIdentifier = userIdentifier
    }
    if (deviceTokenSet == 1) {
      result.deviceToken = deviceToken
    }
    // No flag is needed here, because a present is_delivery can never be null; when the key is
    // absent, the object's current isDelivery is kept.
    result.isDelivery = isDelivery ?: result.isDelivery
    return result
  }

  /**
   * Writes engagement_id first, then the inherited fields, then is_delivery; null values pass
   * through the nullable adapters, and the writer's null handling decides whether those keys
   * appear.
   */
  public override fun toJson(writer: JsonWriter, value: TipDetailRequestParams?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("engagement_id")
    engagementIdAdapter.toJson(writer, value.engagementId)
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
    engagementIdAdapter.toJson(writer, value.isDelivery)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TipDetailRequestParams").append(')') }

  /**
   * Keep this list aligned with the when branches in fromJson, because selectName returns an index
   * into it.
   */
  private val fieldOptions: JsonReader.Options = JsonReader.Options.of("engagement_id",
      "access_token", "operator_token", "operator_id", "client_id", "app_version",
      "customer_package_name", "login_type", "device_type", "integrated", "locale",
      "user_identifier", "device_token", "is_delivery")

  /**
   * Non-null Int adapter, reused for is_delivery in both directions.
   */
  private val engagementIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "engagementId")

  /**
   * A single nullable String adapter serves every string field, and its label only affects error
   * messages.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "appVersion")
}
