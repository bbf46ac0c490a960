/*
 * Converts NewPaymentRequest objects to and from JSON objects using Moshi. A shared Options table
 * maps each JSON key to an index, and fromJson collects every value into a local before anything
 * is built. Four constructor parameters are read first. The remaining optional fields are then
 * assigned onto the finished object, but only when their key was actually present. When context_id
 * or type is absent, a bit mask records this, and construction goes through a cached reflective
 * constructor so that the class's own defaults fill those parameters. toJson writes all seventeen
 * keys in a fixed order.
 */
package xyz.be.model.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewPaymentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewPaymentRequest>() {
  /**
   * The key order here fixes the indexes returned by selectName in fromJson, so inserting or
   * reordering a key means renumbering every branch of the when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("service", "context_id", "isVd",
      "type", "access_token", "operator_token", "operator_id", "client_id", "app_version",
      "customer_package_name", "login_type", "device_type", "integrated", "locale",
      "user_identifier", "device_token", "is_delivery")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "service")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "contextId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isVd")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "type")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "appVersion")

  /**
   * Holds the defaults-aware constructor after its first reflective lookup so later parses skip
   * getDeclaredConstructor; volatile makes a stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<NewPaymentRequest>? = null

  /**
   * The capacity of 39 is the exact length of "GeneratedJsonAdapter(NewPaymentRequest)": 21 + 17 +
   * 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("NewPaymentRequest").append(')') }

  override fun fromJson(reader: JsonReader): NewPaymentRequest {
    // Starts with all bits set, meaning every defaultable parameter is still missing; reading a
    // key clears that parameter's bit.
    var mask0 = -1
    var service: String? = null
    var contextId: String? = null
    var isVd: Boolean? = null
    // Starts at 0 only so that a primitive int can be passed to the reflective constructor when
    // the key is absent; the set mask bit makes the constructor ignore it.
    var type: Int? = 0
    var accessToken: String? = null
    // Each Set flag separates an absent key from an explicit JSON null, so an explicit null
    // overwrites a property while an absent key leaves the value the constructor assigned.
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
        -1 -> {
          // Unknown keys are skipped name and value together, so extra server fields never fail
          // the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> service = nullableStringAdapter.fromJson(reader)
        1 -> {
          // A JSON null is rejected here, which is different from the key being absent; only an
          // absent key falls back to the constructor default.
          contextId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contextId", "context_id", reader)
          // Clears bit 1, the second constructor parameter; for example, -1 becomes 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // isVd has no mask bit, so an absent key is reported later by missingProperty rather than
        // defaulted.
        2 -> isVd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVd", "isVd", reader)
        3 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          // Clears bit 3, the fourth constructor parameter.
          mask0 = mask0 and 0xfffffff7.toInt()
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
        // Non-null int: an explicit null throws, and an absent key keeps the object's own value
        // (see the assignment after construction).
        16 -> isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery",
            "is_delivery", reader)
      }
    }
    reader.endObject()
    // 0xfffffff5 means both bit 1 and bit 3 are cleared, so context_id and type were both read and
    // the plain constructor can be called directly; any other value takes the reflective path.
    if (mask0 == (0xfffffff5.toInt())) {
      val result = NewPaymentRequest(
          service = service,
          contextId = contextId as String,
          isVd = isVd ?: throw Util.missingProperty("isVd", "isVd", reader),
          type = type!!
      )
      // Optional properties are assigned after construction and only when their key appeared,
      // preserving whatever default the object already holds.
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
      // Uses the object's existing isDelivery when the key was absent.
      result.isDelivery = isDelivery ?: result.isDelivery
      return result
    }
    // Example: only context_id was read, so mask0 is 0xfffffffd; bit 3 stays set, and the
    // constructor below substitutes the declared default for type.
    val localConstructor: Constructor<NewPaymentRequest>? = constructorRef
    // The parameter list mirrors the synthetic defaults constructor: the four properties, a
    // BaseRequest, one int mask, and the marker.
    val constructor = localConstructor ?: NewPaymentRequest::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        BaseRequest::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
      constructorRef = it
    }
    // The BaseRequest argument is null, and bit 4 of the mask is never cleared, so that parameter
    // always takes its default.
    val result = constructor.newInstance(
        service,
        contextId,
        isVd ?: throw Util.missingProperty("isVd", "isVd", reader),
        type,
        null,
        mask0,
        null
        )
    // The same post-construction assignments as the direct path, so both paths yield identical
    // optional fields.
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
    result.isDelivery = isDelivery ?: result.isDelivery
    return result
  }

  /**
   * Always writes every key, passing nulls to the writer; whether a null key actually appears
   * depends on the writer's null-serialization setting.
   */
  override fun toJson(writer: JsonWriter, value: NewPaymentRequest?): Unit {
      // A null value is refused outright; callers needing nullable output must wrap the adapter
      // with nullSafe().
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("service")
      nullableStringAdapter.toJson(writer, value.service)
      writer.name("context_id")
      stringAdapter.toJson(writer, value.contextId)
      writer.name("isVd")
      booleanAdapter.toJson(writer, value.isVd)
      writer.name("type")
      intAdapter.toJson(writer, value.type)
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
