/*
 * Converts Route objects to and from JSON objects with snake_case keys, using Moshi. fromJson
 * walks the object once, matches each key by its index in options, reads the value with the
 * adapter for that property's type, and clears one mask bit for each key it sees. When all ten
 * keys appear, it calls the primary constructor. Otherwise it passes the mask to a cached
 * reflective constructor, so Route's own defaults fill the missing properties. toJson always
 * writes all ten keys in the same fixed order.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RouteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Route>() {
  /**
   * Each key's position here is both the branch number selectName returns and the mask bit that
   * branch clears, so reordering this list without the branches would put values in the wrong
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("android_calendar_id", "route_id",
      "plan_id", "pickup_date", "user_toggle_status", "trip_info", "route_status",
      "calendar_title", "calendar_description", "pickup_unix")

  /**
   * One non-null Long adapter is shared by the three id properties, and a JSON null on any of them
   * is rejected in fromJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "eventId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pickDate")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "isCheck")

  private val nullableTripInfoAdapter: JsonAdapter<TripInfo?> = moshi.adapter(TripInfo::class.java,
      emptySet(), "tripInfo")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "routeStatus")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pickUpTimesTamp")

  @Volatile
  private var constructorRef: Constructor<Route>? = null

  /**
   * A capacity of 27 is exactly the length of the resulting text.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Route").append(')') }

  override fun fromJson(reader: JsonReader): Route {
    // These starting values only matter when a key appears. An absent key leaves its mask bit set,
    // and the value passed for that key is then ignored.
    var eventId: Long? = 0L
    var routeId: Long? = 0L
    var planId: Long? = 0L
    var pickDate: String? = null
    var isCheck: Int? = 0
    var tripInfo: TripInfo? = null
    var routeStatus: Int? = null
    var title: String? = null
    var description: String? = null
    var pickUpTimesTamp: String? = null
    // All bits start set, and bit i is cleared when key i is read, even if its value was null. An
    // explicit null therefore overrides a default instead of triggering it.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          eventId = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("eventId", "android_calendar_id", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          routeId = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("routeId", "route_id", reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          planId = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("planId", "plan_id", reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          pickDate = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          isCheck = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isCheck", "user_toggle_status", reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          tripInfo = nullableTripInfoAdapter.fromJson(reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          routeStatus = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 7).inv()
        }
        8 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 8).inv()
        }
        9 -> {
          pickUpTimesTamp = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("pickUpTimesTamp", "pickup_unix", reader)
          mask = mask and (1 shl 9).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All ten properties were present, so the primary constructor can be used directly.
    if (mask == 0xfffffc00.toInt()) {
      // The casts cannot fail here, because a cleared bit for a non-null property means its branch
      // either stored a non-null value or threw.
      return Route(
        eventId = eventId as Long,
        routeId = routeId as Long,
        planId = planId as Long,
        pickDate = pickDate,
        isCheck = isCheck as Int,
        tripInfo = tripInfo,
        routeStatus = routeStatus,
        title = title,
        description = description,
        pickUpTimesTamp = pickUpTimesTamp as String
      )
    }
    // For example, if pickup_unix is missing, bit 9 stays set and mask is 0xfffffe00, so this path
    // runs. The parameter list is the Kotlin defaults constructor: the ten properties, then the
    // Int mask and the marker.
    val localConstructor: Constructor<Route> = this.constructorRef ?:
        Route::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
        Int::class.javaPrimitiveType, TripInfo::class.java, Int::class.javaObjectType,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Route fills each parameter whose mask bit is set with its own default value instead of the
    // value passed here.
    return localConstructor.newInstance(
      eventId,
      routeId,
      planId,
      pickDate,
      isCheck,
      tripInfo,
      routeStatus,
      title,
      description,
      pickUpTimesTamp,
      mask,
      /* DefaultConstructorMarker */ null
    )
  }

  /**
   * A null Route fails here, so callers holding a nullable value must wrap this adapter with
   * nullSafe(). Nullable properties are handed to their adapters as null.
   */
  override fun toJson(writer: JsonWriter, value_: Route?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android_calendar_id")
    longAdapter.toJson(writer, value_.eventId)
    writer.name("route_id")
    longAdapter.toJson(writer, value_.routeId)
    writer.name("plan_id")
    longAdapter.toJson(writer, value_.planId)
    writer.name("pickup_date")
    nullableStringAdapter.toJson(writer, value_.pickDate)
    writer.name("user_toggle_status")
    intAdapter.toJson(writer, value_.isCheck)
    writer.name("trip_info")
    nullableTripInfoAdapter.toJson(writer, value_.tripInfo)
    writer.name("route_status")
    nullableIntAdapter.toJson(writer, value_.routeStatus)
    writer.name("calendar_title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("calendar_description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("pickup_unix")
    stringAdapter.toJson(writer, value_.pickUpTimesTamp)
    writer.endObject()
  }
}
