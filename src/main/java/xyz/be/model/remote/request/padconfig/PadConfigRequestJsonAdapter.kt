/*
 * Converts PadConfigRequest to and from a JSON object whose latitude and longitude keys sit beside
 * the inherited request fields. fromJson reads keys in any order into locals and builds the object
 * from lat and lng alone, so baseRequest takes its default. It then assigns each inherited field
 * whose key appeared. No mask or reflection is needed, because both constructor values are always
 * passed, null when absent. toJson writes every key in the order of options.
 */
package xyz.be.model.remote.request.padconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PadConfigRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PadConfigRequest>() {

  /**
   * selectName returns the index of a name in this list, and the when branches in fromJson are
   * numbered to match it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude",
      "access_token", "operator_token", "operator_id", "client_id", "app_version",
      "customer_package_name", "login_type", "device_type", "integrated", "locale",
      "user_identifier", "device_token", "is_delivery")

  /**
   * The boxed Double type lets a JSON null coordinate be read as null instead of failing.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "lat")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "appVersion")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "isDelivery")

  @Volatile
  private var constructorRef: Constructor<PadConfigRequest>? = null

  /**
   * Capacity 38 is the exact length: 21 prefix characters, 16 for the class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PadConfigRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): PadConfigRequest {
    var lat: Double? = null
    var lng: Double? = null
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
    // Each flag is set when its key appears, even with a JSON null, so an explicit null replaces
    // the value the new object holds while an absent key leaves it untouched.
    var accessToken2Set = false
    var operatorToken2Set = false
    var operatorId2Set = false
    var clientId2Set = false
    var appVersion2Set = false
    var customerPackageName2Set = false
    var loginType2Set = false
    var deviceType2Set = false
    var integrated2Set = false
    var locale2Set = false
    var userIdentifier2Set = false
    var deviceToken2Set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown names are skipped together with their values, so extra keys do not fail the
          // decode.
          reader.skipName()
          reader.skipValue()
        }
        // No flag is kept here: an absent coordinate and a JSON null both reach the constructor as
        // null.
        0 -> lat = nullableDoubleAdapter.fromJson(reader)
        1 -> lng = nullableDoubleAdapter.fromJson(reader)
        2 -> {
          accessToken = nullableStringAdapter.fromJson(reader)
          accessToken2Set = true
        }
        3 -> {
          operatorToken = nullableStringAdapter.fromJson(reader)
          operatorToken2Set = true
        }
        4 -> {
          operatorId = nullableStringAdapter.fromJson(reader)
          operatorId2Set = true
        }
        5 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          clientId2Set = true
        }
        6 -> {
          appVersion = nullableIntAdapter.fromJson(reader)
          appVersion2Set = true
        }
        7 -> {
          customerPackageName = nullableStringAdapter.fromJson(reader)
          customerPackageName2Set = true
        }
        8 -> {
          loginType = nullableIntAdapter.fromJson(reader)
          loginType2Set = true
        }
        9 -> {
          deviceType = nullableIntAdapter.fromJson(reader)
          deviceType2Set = true
        }
        10 -> {
          integrated = nullableIntAdapter.fromJson(reader)
          integrated2Set = true
        }
        11 -> {
          locale = nullableStringAdapter.fromJson(reader)
          locale2Set = true
        }
        12 -> {
          userIdentifier = nullableStringAdapter.fromJson(reader)
          userIdentifier2Set = true
        }
        13 -> {
          deviceToken = nullableStringAdapter.fromJson(reader)
          deviceToken2Set = true
        }
        // A JSON null is rejected; an absent key leaves isDelivery null for the fallback below.
        14 -> isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery",
            "is_delivery", reader)
      }
    }
    reader.endObject()
    // Only lat and lng go through the constructor; inherited fields are set afterwards in apply.
    // There, this refers to the new object, while the bare names on the right resolve to the
    // parsed local variables, which shadow the receiver's properties.
    val result = PadConfigRequest(lat, lng).apply {
      if (accessToken2Set) {
        this.accessToken = accessToken
      }
      if (operatorToken2Set) {
        this.operatorToken = operatorToken
      }
      if (operatorId2Set) {
        this.operatorId = operatorId
      }
      if (clientId2Set) {
        this.clientId = clientId
      }
      if (appVersion2Set) {
        this.appVersion = appVersion
      }
      if (customerPackageName2Set) {
        this.packageName = customerPackageName
      }
      if (loginType2Set) {
        this.loginType = loginType
      }
      if (deviceType2Set) {
        this.deviceType = deviceType
      }
      if (integrated2Set) {
        this.integrated = integrated
      }
      if (locale2Set) {
        this.locale = locale
      }
      if (userIdentifier2Set) {
        this.userIdentifier = userIdentifier
      }
      if (deviceToken2Set) {
        this.deviceToken = deviceToken
      }
      // Keeps the object's own value when is_delivery was absent.
      this.isDelivery = isDelivery ?: this.isDelivery
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: PadConfigRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in the order of options, and customer_package_name is taken from
    // packageName.
    writer.beginObject()
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.lat)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.lng)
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
