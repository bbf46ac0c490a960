/*
 * Converts PlaceDetailRequest objects to and from JSON objects using Moshi. fromJson matches each
 * key against the Options table, stores its value in a local, and builds the object from place_id
 * alone. It then copies over only the optional fields whose keys were present. No reflective
 * constructor is needed, because the only defaulted parameter, baseRequest, is never read from
 * JSON and so always takes its default. toJson emits place_id followed by the shared request
 * fields in a fixed order.
 */
package xyz.be.model.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaceDetailRequestJsonAdapter(
    moshi: Moshi
): JsonAdapter<PlaceDetailRequest>() {
  /**
   * The key positions are the indexes matched in fromJson's when, so any change here must renumber
   * those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("place_id", "access_token",
        "operator_token", "operator_id", "client_id", "app_version", "customer_package_name",
        "login_type", "device_type", "integrated", "locale", "user_identifier", "device_token",
        "is_delivery")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "placeId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessToken")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "appVersion")

  /**
   * Used for is_delivery, which accepts no null in either direction.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "isDelivery")

  /**
   * The capacity of 40 equals the length of "GeneratedJsonAdapter(PlaceDetailRequest)".
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(") .append("PlaceDetailRequest") .append(')') }

  override fun fromJson(reader: JsonReader): PlaceDetailRequest {
    // Stays null until place_id is read; a null here after the loop means the key was absent.
    var placeId: String? = null
    var accessToken: String? = null
    // The Set flags separate an absent key, which keeps the constructed value, from an explicit
    // null, which overwrites it with null.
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
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for place_id throws unexpectedNull, while a missing key is caught after
        // the loop by missingProperty.
        0 -> placeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placeId", "place_id", reader)
        1 -> {
          accessToken = nullableStringAdapter.fromJson(reader)
          accessTokenSet = true
        }
        2 -> {
          operatorToken = nullableStringAdapter.fromJson(reader)
          operatorTokenSet = true
        }
        3 -> {
          operatorId = nullableStringAdapter.fromJson(reader)
          operatorIdSet = true
        }
        4 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          clientIdSet = true
        }
        5 -> {
          appVersion = nullableIntAdapter.fromJson(reader)
          appVersionSet = true
        }
        6 -> {
          packageName = nullableStringAdapter.fromJson(reader)
          packageNameSet = true
        }
        7 -> {
          loginType = nullableIntAdapter.fromJson(reader)
          loginTypeSet = true
        }
        8 -> {
          deviceType = nullableIntAdapter.fromJson(reader)
          deviceTypeSet = true
        }
        9 -> {
          integrated = nullableIntAdapter.fromJson(reader)
          integratedSet = true
        }
        10 -> {
          locale = nullableStringAdapter.fromJson(reader)
          localeSet = true
        }
        11 -> {
          userIdentifier = nullableStringAdapter.fromJson(reader)
          userIdentifierSet = true
        }
        12 -> {
          deviceToken = nullableStringAdapter.fromJson(reader)
          deviceTokenSet = true
        }
        // An explicit null throws; an absent key leaves isDelivery as the constructed object holds
        // it.
        13 -> isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery", "is_delivery", reader)
        -1 -> {
          // Unrecognised keys are consumed whole, so the reader stays aligned on the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Constructing with placeId alone lets baseRequest take its default; the apply block then
    // layers the fields read from JSON on top.
    return PlaceDetailRequest(placeId ?: throw Util.missingProperty("placeId", "place_id", reader)).apply {
      if (accessTokenSet) this.accessToken = accessToken
      if (operatorTokenSet) this.operatorToken = operatorToken
      if (operatorIdSet) this.operatorId = operatorId
      if (clientIdSet) this.clientId = clientId
      if (appVersionSet) this.appVersion = appVersion
      if (packageNameSet) this.packageName = packageName
      if (loginTypeSet) this.loginType = loginType
      if (deviceTypeSet) this.deviceType = deviceType
      if (integratedSet) this.integrated = integrated
      if (localeSet) this.locale = locale
      if (userIdentifierSet) this.userIdentifier = userIdentifier
      if (deviceTokenSet) this.deviceToken = deviceToken
      // When is_delivery was absent, the current value is written back, so it is left unchanged.
      this.isDelivery = isDelivery ?: this.isDelivery
    }
  }

  override fun toJson(writer: JsonWriter, value: PlaceDetailRequest?) {
    // Null values are rejected; wrap the adapter with nullSafe() to allow them.
    if (value == null) { throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null, and the writer's null setting decides
    // whether null keys appear in the output.
    writer.beginObject()
    writer.name("place_id")
    stringAdapter.toJson(writer, value.placeId)
    writer.name("access_token")
    nullableStringAdapter.toJson(writer, value.accessToken)
    writer.name("operator_token")
    nullableStringAdapter.toJson(writer, value.operatorToken)
    writer.name("operator_id")
    nullableStringAdapter.toJson(writer, value.operatorId)
    writer.name("client_id")
    nullableStringAdapter.toJson(writer, value.clientId)
    writer.name("app_version")
    nullableIntAdapter.toJson(writer, value.appVersion)
    writer.name("customer_package_name")
    nullableStringAdapter.toJson(writer, value.packageName)
    writer.name("login_type")
    nullableIntAdapter.toJson(writer, value.loginType)
    writer.name("device_type")
    nullableIntAdapter.toJson(writer, value.deviceType)
    writer.name("integrated")
    nullableIntAdapter.toJson(writer, value.integrated)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value.locale)
    writer.name("user_identifier")
    nullableStringAdapter.toJson(writer, value.userIdentifier)
    writer.name("device_token")
    nullableStringAdapter.toJson(writer, value.deviceToken)
    writer.name("is_delivery")
    intAdapter.toJson(writer, value.isDelivery)
    writer.endObject()
  }
}
