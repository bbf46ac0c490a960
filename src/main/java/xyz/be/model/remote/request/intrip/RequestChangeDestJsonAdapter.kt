/*
 * Converts RequestChangeDest to and from a JSON object. fromJson reads keys in any order into
 * local variables and builds the object from its three constructor values. It then copies the
 * inherited fields onto it, assigning only those whose keys appeared. A bit mask records which
 * optional constructor arguments were read. It decides between a direct constructor call and a
 * reflective call to the defaults constructor, whose handle is cached in constructorRef. toJson
 * writes every key in a fixed order.
 */
package xyz.be.model.remote.request.intrip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import xyz.be.model.remote.request.BaseRequest
import java.lang.reflect.Constructor

class RequestChangeDestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RequestChangeDest>() {

  /**
   * The index of each name is the branch number selectName returns in fromJson, so reordering
   * these names requires renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("change_drop_off_info",
      "engagement_id", "order_id", "access_token", "operator_token", "operator_id", "client_id",
      "app_version", "customer_package_name", "login_type", "device_type", "integrated", "locale",
      "user_identifier", "device_token", "is_delivery")

  private val changeDropOffInfoAdapter: JsonAdapter<ChangeDropOffInfo> =
      moshi.adapter(ChangeDropOffInfo::class.java, emptySet(), "changeDropOffInfo")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "engagementId")

  /**
   * The boxed Int type lets a JSON null be read as null; the plain intAdapter below serves
   * is_delivery, whose null is rejected.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "orderId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "isDelivery")

  /**
   * The defaults constructor is looked up on first use and stored here, so later decodes skip the
   * reflective lookup; it is volatile so a handle stored by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<RequestChangeDest>? = null

  /**
   * Capacity 39 is the exact length of the result: 21 characters of prefix, 17 of class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RequestChangeDest").append(')')
    }

  override fun fromJson(reader: JsonReader): RequestChangeDest {
    reader.beginObject()
    // All bits start set, meaning "use the default"; reading engagement_id clears bit 1 and
    // order_id clears bit 2, so with both keys present the mask ends at 0xfffffff9.
    var mask0 = -1
    var changeDropOffInfo: ChangeDropOffInfo? = null
    var engagementId: String? = null
    var orderId: Int? = null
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
    // Each flag records that its key appeared, even with a JSON null, so an explicit null
    // overwrites the value the object was built with while an absent key leaves it alone.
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
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped, name and value, so extra fields do not fail the decode.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null fails here at once; a missing key is only caught at construction, through
          // missingProperty.
          changeDropOffInfo = changeDropOffInfoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("changeDropOffInfo", "change_drop_off_info", reader)
        }
        1 -> {
          engagementId = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is null, so a present null is passed as null
          // instead of taking the parameter default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          orderId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          accessToken = nullableStringAdapter.fromJson(reader)
          accessToken2Set = true
        }
        4 -> {
          operatorToken = nullableStringAdapter.fromJson(reader)
          operatorToken2Set = true
        }
        5 -> {
          operatorId = nullableStringAdapter.fromJson(reader)
          operatorId2Set = true
        }
        6 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          clientId2Set = true
        }
        7 -> {
          appVersion = nullableIntAdapter.fromJson(reader)
          appVersion2Set = true
        }
        8 -> {
          customerPackageName = nullableStringAdapter.fromJson(reader)
          customerPackageName2Set = true
        }
        9 -> {
          loginType = nullableIntAdapter.fromJson(reader)
          loginType2Set = true
        }
        10 -> {
          deviceType = nullableIntAdapter.fromJson(reader)
          deviceType2Set = true
        }
        11 -> {
          integrated = nullableIntAdapter.fromJson(reader)
          integrated2Set = true
        }
        12 -> {
          locale = nullableStringAdapter.fromJson(reader)
          locale2Set = true
        }
        13 -> {
          userIdentifier = nullableStringAdapter.fromJson(reader)
          userIdentifier2Set = true
        }
        14 -> {
          deviceToken = nullableStringAdapter.fromJson(reader)
          deviceToken2Set = true
        }
        15 -> {
          // Null is rejected here; when the key is absent, isDelivery stays null and the object
          // keeps its own value at the end.
          isDelivery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDelivery",
              "is_delivery", reader)
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<RequestChangeDest>? = this.constructorRef
    // Example: with both optional keys, -1 and 0xfffffffd and 0xfffffffb gives 0xfffffff9, so the
    // plain constructor runs and baseRequest takes its default. With only engagement_id the mask
    // stays 0xfffffffd, and the reflective path supplies the order_id default.
    val result = if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are provided.
      RequestChangeDest(
          changeDropOffInfo = changeDropOffInfo ?: throw Util.missingProperty("changeDropOffInfo",
              "change_drop_off_info", reader),
          engagementId = engagementId,
          orderId = orderId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      if (localConstructor == null) {
        // The parameter list matches the Kotlin defaults constructor: the four declared
        // parameters, an int mask and the marker. Any change to RequestChangeDest's constructor
        // needs this list changed too, or the lookup fails.
        val constructor = RequestChangeDest::class.java.getDeclaredConstructor(ChangeDropOffInfo::class.java, String::class.java, Int::class.javaObjectType, BaseRequest::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructor
        constructor
      } else {
        localConstructor
      }.newInstance(
          changeDropOffInfo ?: throw Util.missingProperty("changeDropOffInfo", "change_drop_off_info", reader),
          engagementId,
          orderId,
          null,
          mask0,
          null
      )
    }
    // Inherited fields are assigned after construction because they are not constructor
    // parameters; each is written only when its flag is set.
    if (accessToken2Set) {
      result.accessToken = accessToken
    }
    if (operatorToken2Set) {
      result.operatorToken = operatorToken
    }
    if (operatorId2Set) {
      result.operatorId = operatorId
    }
    if (clientId2Set) {
      result.clientId = clientId
    }
    if (appVersion2Set) {
      result.appVersion = appVersion
    }
    if (customerPackageName2Set) {
      result.packageName = customerPackageName
    }
    if (loginType2Set) {
      result.loginType = loginType
    }
    if (deviceType2Set) {
      result.deviceType = deviceType
    }
    if (integrated2Set) {
      result.integrated = integrated
    }
    if (locale2Set) {
      result.locale = locale
    }
    if (userIdentifier2Set) {
      result.userIdentifier = userIdentifier
    }
    if (deviceToken2Set) {
      result.deviceToken = deviceToken
    }
    // Falls back to the value the object already holds when is_delivery was absent.
    result.isDelivery = isDelivery ?: result.isDelivery
    return result
  }

  override fun toJson(writer: JsonWriter, value_: RequestChangeDest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, and nullable values are passed straight to
    // their adapters.
    writer.beginObject()
    writer.name("change_drop_off_info")
    changeDropOffInfoAdapter.toJson(writer, value_.changeDropOffInfo)
    writer.name("engagement_id")
    nullableStringAdapter.toJson(writer, value_.engagementId)
    writer.name("order_id")
    nullableIntAdapter.toJson(writer, value_.orderId)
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
