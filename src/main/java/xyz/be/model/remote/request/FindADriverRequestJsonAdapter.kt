/*
 * Converts FindADriverRequest to and from JSON with Moshi. fromJson matches each key by its index
 * in options and reads it with one of five typed delegate adapters. It records which defaulted
 * constructor parameters were seen in a bit mask, and which mutable properties were seen in
 * boolean flags. It then builds the object through the primary constructor, or through the
 * defaults constructor when a defaulted parameter is missing, and assigns only the properties that
 * appeared. toJson writes every key in a fixed order.
 */
package xyz.be.model.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FindADriverRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FindADriverRequest>() {
  /**
   * selectName returns the position of the matched name in this list, so the order here must match
   * the numbered branches in fromJson. Reordering or inserting a name shifts every later branch
   * onto the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("request_latitude",
      "request_longitude", "include_poi", "ride_type", "access_token", "operator_token",
      "operator_id", "client_id", "app_version", "customer_package_name", "login_type",
      "device_type", "integrated", "locale", "user_identifier", "device_token", "is_delivery")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!,
      emptySet(), "latitude")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "include_poi")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "ride_type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "isDelivery")

  /**
   * The defaults constructor is looked up by reflection on first need and reused afterwards.
   * Volatile makes a reference cached by one thread visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<FindADriverRequest>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FindADriverRequest").append(')') }

  public override fun fromJson(reader: JsonReader): FindADriverRequest {
    var latitude: Double? = null
    var longitude: Double? = null
    var accessToken: String? = null
    var operatorToken: String? = null
    var operatorId: String? = null
    var clientId: String? = null
    var packageName: String? = null
    var userIdentifier: String? = null
    var deviceToken: String? = null
    var include_poi: String? = null
    var ride_type: Int? = null
    var appVersion: Int? = null
    var loginType: Int? = null
    var deviceType: Int? = null
    var integrated: Int? = null
    var locale: String? = null
    var isDelivery: Int? = null
    // Starts with every bit set, meaning every defaulted parameter still needs its default.
    // Reading include_poi clears bit 2 (value 4) and reading ride_type clears bit 3 (value 8).
    // With both present the mask becomes -1 & ~4 & ~8 = -13.
    var mask0 = -1
    // These flags tell an absent key apart from one explicitly set to null. An absent key leaves
    // the value from construction untouched, while an explicit null overwrites it with null.
    var accessTokenSet: Boolean = false
    var operatorTokenSet: Boolean = false
    var operatorIdSet: Boolean = false
    var clientIdSet: Boolean = false
    var appVersionSet: Boolean = false
    var packageNameSet: Boolean = false
    var loginTypeSet: Boolean = false
    var deviceTypeSet: Boolean = false
    var integratedSet: Boolean = false
    var localeSet: Boolean = false
    var userIdentifierSet: Boolean = false
    var deviceTokenSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Both coordinates are primitive doubles, so a JSON null fails immediately, naming the
        // property and its JSON key. An absent coordinate is reported later as a missing property.
        0 -> {
          latitude = doubleAdapter.fromJson(reader)
          if (latitude == null) {
            throw Util.unexpectedNull("latitude", "request_latitude", reader)
          }
        }
        1 -> {
          longitude = doubleAdapter.fromJson(reader)
          if (longitude == null) {
            throw Util.unexpectedNull("longitude", "request_longitude", reader)
          }
        }
        2 -> {
          include_poi = stringAdapter.fromJson(reader)
          if (include_poi == null) {
            throw Util.unexpectedNull("include_poi", "include_poi", reader)
          }
          // The bit is cleared only after the null check passes, so a cleared bit 2 guarantees
          // include_poi holds a non-null String.
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          ride_type = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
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
        // is_delivery rejects null, but an absent key is allowed and falls back to the constructed
        // value afterwards.
        16 -> {
          isDelivery = intAdapter.fromJson(reader)
          if (isDelivery == null) {
            throw Util.unexpectedNull("isDelivery", "is_delivery", reader)
          }
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Example: JSON without ride_type leaves mask0 at -1 & ~4 = -5. That is not -13, so the else
    // branch runs and the defaults constructor supplies ride_type's default. The cast of
    // include_poi in the first branch holds because -13 requires bit 2 to have been cleared.
    val result: FindADriverRequest = if (mask0 == -13) {
      // All parameters with defaults are present.
      FindADriverRequest(
        latitude = latitude ?: throw Util.missingProperty("latitude", "request_latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "request_longitude", reader),
        include_poi = include_poi as String,
        ride_type = ride_type
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
      val localConstructor = this.constructorRef ?:
          FindADriverRequest::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType, BaseRequest::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor's declared parameter order. The BaseRequest argument is
      // always null with its mask bit left set, so the constructor substitutes its default. The
      // mask tells it which other parameters to default. The trailing null fills the marker
      // parameter that distinguishes this constructor from the primary one.
      localConstructor.newInstance(
        latitude ?: throw Util.missingProperty("latitude", "request_latitude", reader),
        longitude ?: throw Util.missingProperty("longitude", "request_longitude", reader),
        include_poi,
        ride_type,
        null,
        mask0,
        null
      )
    }
    // These properties are not constructor parameters. They are assigned after construction, and
    // only when their key was read, so absent keys keep their constructed values.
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
    // A null isDelivery here can only mean the key was absent, because an explicit null already
    // threw.
    result.isDelivery = isDelivery ?: result.isDelivery
    return result
  }

  /**
   * Writes all seventeen keys in the same order as options, regardless of which were present when
   * the object was read.
   */
  public override fun toJson(writer: JsonWriter, `value_`: FindADriverRequest?): Unit {
    // This adapter never accepts a null request; callers wanting null support must use nullSafe().
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("request_latitude")
    doubleAdapter.toJson(writer, `value_`.latitude)
    writer.name("request_longitude")
    doubleAdapter.toJson(writer, `value_`.longitude)
    writer.name("include_poi")
    stringAdapter.toJson(writer, `value_`.include_poi)
    writer.name("ride_type")
    nullableIntAdapter.toJson(writer, `value_`.ride_type)
    writer.name("access_token")
    // The nullable delegates write a JSON null for unset values. Whether the key then appears
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, `value_`.accessToken)
    writer.name("operator_token")
    nullableStringAdapter.toJson(writer, `value_`.operatorToken)
    writer.name("operator_id")
    nullableStringAdapter.toJson(writer, `value_`.operatorId)
    writer.name("client_id")
    nullableStringAdapter.toJson(writer, `value_`.clientId)
    writer.name("app_version")
    nullableIntAdapter.toJson(writer, `value_`.appVersion)
    writer.name("customer_package_name")
    nullableStringAdapter.toJson(writer, `value_`.packageName)
    writer.name("login_type")
    nullableIntAdapter.toJson(writer, `value_`.loginType)
    writer.name("device_type")
    nullableIntAdapter.toJson(writer, `value_`.deviceType)
    writer.name("integrated")
    nullableIntAdapter.toJson(writer, `value_`.integrated)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, `value_`.locale)
    writer.name("user_identifier")
    nullableStringAdapter.toJson(writer, `value_`.userIdentifier)
    writer.name("device_token")
    nullableStringAdapter.toJson(writer, `value_`.deviceToken)
    writer.name("is_delivery")
    intAdapter.toJson(writer, `value_`.isDelivery)
    writer.endObject()
  }
}
