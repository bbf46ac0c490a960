/*
 * Converts SenderShareFormRequest to and from a JSON object with snake_case keys, sharing one
 * Moshi adapter per value type. fromJson gathers every known key into locals, builds the request
 * from delivery_form_id alone, then assigns each other property that appeared in the input. toJson
 * writes all fourteen keys in a fixed order. Key order in the input does not matter, and unknown
 * keys are skipped.
 */
package xyz.be.core.data.remote.request.deliform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SenderShareFormRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SenderShareFormRequest>() {
    /**
     * The position of each name in this list is the case number that selectName returns in
     * fromJson, so reordering these names means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("delivery_form_id",
        "access_token", "operator_token", "operator_id", "client_id", "app_version",
        "customer_package_name", "login_type", "device_type", "integrated", "locale",
        "user_identifier", "device_token", "is_delivery")
    /**
     * Adapter for non-null Int, used only for delivery_form_id and is_delivery; fromJson treats a
     * null result for either key as a failure.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "delivery_form_id")
    /**
     * One nullable String adapter is shared by all eight text keys.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "accessToken")
    /**
     * Nullable boxed Int adapter for app_version, login_type, device_type and integrated, so these
     * four keys may hold JSON null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "appVersion")

    /**
     * Fails if delivery_form_id is absent or null. A duplicate key keeps its last value, because
     * each branch overwrites its local.
     */
    override fun fromJson(reader: JsonReader): SenderShareFormRequest {
      var deliveryFormId: Int? = null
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
      var isDelivery: Int? = null
      // These flags record whether a key appeared at all. An explicit JSON null is still copied
      // onto the result, while an absent key leaves the value the constructor gave.
      var accessTokenSet = 0
      var operatorTokenSet = 0
      var operatorIdSet = 0
      var clientIdSet = 0
      var appVersionSet = 0
      var packageNameSet = 0
      var loginTypeSet = 0
      var deviceTypeSet = 0
      var integratedSet = 0
      var localeSet = 0
      var userIdentifierSet = 0
      var deviceTokenSet = 0
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            deliveryFormId = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("delivery_form_id", "delivery_form_id", reader)
          }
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
          13 -> {
            // An absent is_delivery is allowed, but an explicit null is rejected here.
            isDelivery = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isDelivery", "is_delivery", reader)
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Only delivery_form_id goes through the constructor. The remaining properties are assigned
      // afterwards, which is why their presence is tracked separately.
      val result = SenderShareFormRequest(
          delivery_form_id = deliveryFormId ?: throw
              Util.missingProperty("delivery_form_id", "delivery_form_id", reader)
      )
      // Example: for {"delivery_form_id": 5, "locale": null}, localeSet becomes 1, so
      // result.locale is set to null, while access_token, never seen, keeps its constructor value.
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
      // Without an is_delivery key, the property is reassigned its own current value, so the
      // constructor's value stays.
      result.isDelivery = isDelivery ?: result.isDelivery
      return result
    }

    /**
     * Every key is written, including null ones. Moshi's JsonWriter emits those as JSON null only
     * when serializeNulls is on; otherwise it drops the name.
     */
    override fun toJson(writer: JsonWriter, value: SenderShareFormRequest?) {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                " values.")
      }
      writer.beginObject()
      writer.name("delivery_form_id")
      intAdapter.toJson(writer, value.delivery_form_id)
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

    /**
     * Capacity 44 is the exact length of GeneratedJsonAdapter(SenderShareFormRequest).
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SenderShareFormRequest").append(')')
    }
}
