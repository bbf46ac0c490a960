/*
 * Reads and writes EditInvoiceInTripRequest as a JSON object with Moshi. fromJson collects each
 * known key into a local variable. It then builds the object through one of two constructor paths,
 * chosen by a bit mask recording which defaulted keys were seen, and afterwards assigns the
 * mutable properties whose keys were present. toJson writes all seventeen keys in a fixed order
 * from the object's properties. The delegate adapters come once from the Moshi instance passed in,
 * and the reflective constructor is looked up lazily and cached in a shared field.
 */
package xyz.be.model.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EditInvoiceInTripRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EditInvoiceInTripRequest>() {
  /**
   * The position of each key fixes the index that selectName returns, so the when branches in
   * fromJson must keep the same numbering; a key not in this list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order_id", "repeated_invoice",
      "invoice_id", "issue_invoice", "access_token", "operator_token", "operator_id",
      "client_id", "app_version", "customer_package_name", "login_type", "device_type",
      "integrated", "locale", "user_identifier", "device_token", "is_delivery")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "orderId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "repeated_invoice")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessToken")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "appVersion")

  @Volatile
  private var constructorRef: Constructor<EditInvoiceInTripRequest>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("EditInvoiceInTripRequest").append(')') }

  override fun fromJson(reader: JsonReader): EditInvoiceInTripRequest {
    var orderId: Int? = null
    var repeatedInvoice: Boolean? = null
    var invoiceId: Int = 0
    var issueInvoice: Boolean? = null
    var accessToken: String? = null
    // The Set flags record that a key appeared even when its value was null, so an explicit null
    // overwrites the property's default while an absent key leaves it untouched.
    var accessTokenSet = false
    var operatorToken: String? = null
    var operatorTokenSet = false
    var operatorId: String? = null
    var operatorIdSet = false
    var clientId: String? = null
    var clientIdSet = false
    var appVersion: Int? = null
    var appVersionSet = false
    var customerPackageName: String? = null
    var customerPackageNameSet = false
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
    // Starts with every bit set; reading repeated_invoice, invoice_id or issue_invoice clears bit
    // 1, 2 or 3, and a bit still set makes the constructor use that parameter's default. With all
    // three keys present the mask becomes -1 and not 0b1110, which is 0xfffffff1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // JSON null for order_id fails here, while a missing order_id is only caught when the
        // object is built.
        0 -> orderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
            "order_id", reader)
        1 -> {
          repeatedInvoice = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          invoiceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("invoice_id",
              "invoice_id", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          issueInvoice = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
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
          customerPackageName = nullableStringAdapter.fromJson(reader)
          customerPackageNameSet = true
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
        // Unlike the other int fields, is_delivery is read with the non-null adapter, so a JSON
        // null fails, while an absent key keeps the object's own value through the fallback
        // applied after construction.
        16 -> isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery",
            "is_delivery", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All defaulted constructor parameters were present, so the primary constructor can be used.
    if (mask0 == 0xfffffff1.toInt()) {
      // Fast path: none of the three defaulted parameters needs its default, so the constructor is
      // called directly and the BaseRequest parameter takes its own default.
      return EditInvoiceInTripRequest(
        orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
        repeated_invoice = repeatedInvoice,
        invoice_id = invoiceId,
        issue_invoice = issueInvoice
      ).apply {
        // customer_package_name is stored into packageName, the property toJson reads it back
        // from.
        if (accessTokenSet) this.accessToken = accessToken
        if (operatorTokenSet) this.operatorToken = operatorToken
        if (operatorIdSet) this.operatorId = operatorId
        if (clientIdSet) this.clientId = clientId
        if (appVersionSet) this.appVersion = appVersion
        if (customerPackageNameSet) this.packageName = customerPackageName
        if (loginTypeSet) this.loginType = loginType
        if (deviceTypeSet) this.deviceType = deviceType
        if (integratedSet) this.integrated = integrated
        if (localeSet) this.locale = locale
        if (userIdentifierSet) this.userIdentifier = userIdentifier
        if (deviceTokenSet) this.deviceToken = deviceToken
        this.isDelivery = isDelivery ?: this.isDelivery
      }
    }

    // Slow path: at least one of bits 1 to 3 is still set (for example 0xfffffff9 when only
    // issue_invoice is missing), so the constructor that takes the mask and a marker is used and
    // Kotlin fills each flagged parameter from its default.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<EditInvoiceInTripRequest> = this.constructorRef ?:
        EditInvoiceInTripRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Boolean::class.javaObjectType, BaseRequest::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    val localIsDelivery = isDelivery
    // BaseRequest is passed as null with bit 4 of the mask still set, so it is replaced by its
    // default, and the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
        repeatedInvoice,
        invoiceId,
        issueInvoice,
        null,
        mask0,
        null
    ).apply {
      // The same conditional assignments as on the fast path, so both paths give identical values
      // for the properties set after construction.
      if (accessTokenSet) this.accessToken = accessToken
      if (operatorTokenSet) this.operatorToken = operatorToken
      if (operatorIdSet) this.operatorId = operatorId
      if (clientIdSet) this.clientId = clientId
      if (appVersionSet) this.appVersion = appVersion
      if (customerPackageNameSet) this.packageName = customerPackageName
      if (loginTypeSet) this.loginType = loginType
      if (deviceTypeSet) this.deviceType = deviceType
      if (integratedSet) this.integrated = integrated
      if (localeSet) this.locale = locale
      if (userIdentifierSet) this.userIdentifier = userIdentifier
      if (deviceTokenSet) this.deviceToken = deviceToken
      this.isDelivery = localIsDelivery ?: this.isDelivery
    }
  }

  override fun toJson(writer: JsonWriter, value_: EditInvoiceInTripRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, nullable ones with whatever the property holds; whether a
    // null value shows up in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("order_id")
    intAdapter.toJson(writer, value_.orderId)
    writer.name("repeated_invoice")
    nullableBooleanAdapter.toJson(writer, value_.repeated_invoice)
    writer.name("invoice_id")
    intAdapter.toJson(writer, value_.invoice_id)
    writer.name("issue_invoice")
    nullableBooleanAdapter.toJson(writer, value_.issue_invoice)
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
