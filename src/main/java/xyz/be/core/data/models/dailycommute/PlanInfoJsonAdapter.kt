/*
 * Converts PlanInfo to and from JSON with Moshi, mapping each snake_case key to its property.
 * fromJson matches each key against a fixed option list and reads the value through a type adapter
 * shared by properties of the same type. It also clears one bit in an int mask for each key it
 * sees. When every key was seen it calls the PlanInfo constructor directly. Otherwise it calls the
 * Kotlin defaults constructor through reflection, caching that lookup in constructorRef, so absent
 * keys take their declared defaults. toJson writes all fourteen keys in one fixed order.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlanInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanInfo>() {
    /**
     * The position of each name here is the index selectName returns, and fromJson's when branches
     * and mask bits rely on it. For example, "status" is at index 5 and clears bit 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "vehicle_type",
        "user_id", "min_fare", "max_fare", "status", "end_date", "start_date", "pickup_time",
        "pickup_time_in_seconds", "recurring_days", "request_ride_info", "route_configs",
        "system_message")

    /**
     * One adapter serves every property of its type, so intAdapter also reads and writes
     * vehicleType and status. The last argument only names a property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "userId")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "minFare")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "endDate")

    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Int::class.javaObjectType), emptySet(), "recurringDays")

    private val nullableRequestRideInfoAdapter: JsonAdapter<RequestRideInfo?> =
        moshi.adapter(RequestRideInfo::class.java, emptySet(), "requestRideInfo")

    private val listOfRouteAdapter: JsonAdapter<List<Route>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Route::class.java), emptySet(),
            "routes")

    /**
     * Holds the reflective constructor lookup after its first use. If two threads race, each finds
     * the same constructor, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<PlanInfo>? = null

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PlanInfo").append(')')
    }

    public override fun fromJson(reader: JsonReader): PlanInfo {
        // Primitive slots start at 0 and the list slots start at null. If a key is absent, this
        // placeholder still reaches the defaults constructor, but the key's mask bit stays set, so
        // the constructor uses PlanInfo's declared default instead.
        var id: Int? = 0
        var vehicleType: Int? = 0
        var userId: Long? = 0
        var minFare: Double? = 0.0
        var maxFare: Double? = 0.0
        var status: Int? = 0
        var endDate: String? = null
        var startDate: String? = null
        var pickupTime: String? = null
        var pickupTimeInSeconds: Long? = 0
        var recurringDays: List<Int>? = null
        var requestRideInfo: RequestRideInfo? = null
        var routes: List<Route>? = null
        var systemMessage: String? = null
        // Starts as -1, with all bits set. Each key that is read clears its own bit, so any bit
        // still set marks a missing key.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for id throws, even though id has a default. Only an absent key
                    // falls back to 0.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and (1 shl 0).inv()
                }

                1 -> {
                    vehicleType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vehicleType",
                        "vehicle_type", reader)
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
                        reader)
                    mask = mask and (1 shl 2).inv()
                }

                3 -> {
                    minFare = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minFare", "min_fare",
                        reader)
                    mask = mask and (1 shl 3).inv()
                }

                4 -> {
                    maxFare = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxFare", "max_fare",
                        reader)
                    mask = mask and (1 shl 4).inv()
                }

                5 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planStatus", "status",
                        reader)
                    mask = mask and (1 shl 5).inv()
                }

                6 -> {
                    // Nullable fields accept JSON null and still clear their bit, so an explicit
                    // null is passed on as given.
                    endDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }

                7 -> {
                    startDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }

                8 -> {
                    pickupTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }

                9 -> {
                    pickupTimeInSeconds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pickupTimeInSeconds", "pickup_time_in_seconds", reader)
                    mask = mask and (1 shl 9).inv()
                }

                10 -> {
                    // An explicit null for recurring_days throws rather than becoming emptyList().
                    // Only an absent key gets the empty default.
                    recurringDays = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recurringDays",
                        "recurring_days", reader)
                    mask = mask and (1 shl 10).inv()
                }

                11 -> {
                    requestRideInfo = nullableRequestRideInfoAdapter.fromJson(reader)
                    mask = mask and (1 shl 11).inv()
                }

                12 -> {
                    // routes follows the same rule: a null for route_configs throws, and only an
                    // absent key yields emptyList().
                    routes = listOfRouteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routes",
                        "route_configs", reader)
                    mask = mask and (1 shl 12).inv()
                }

                13 -> {
                    systemMessage = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 13).inv()
                }

                else -> {
                }
            }
        }
        // Clearing bits 0 through 13 of -1 leaves -16384. If only system_message is missing, bit
        // 13 stays set, so the mask is -8192 and the defaults path runs.
        reader.endObject()
        // All fourteen properties present: call the primary constructor directly.
        return if (mask == -16384) {
            // Reaching this branch means every non-null slot was assigned, so the !! operators and
            // the list casts cannot fail.
            PlanInfo(
                id = id!!,
                vehicleType = vehicleType!!,
                userId = userId!!,
                minFare = minFare!!,
                maxFare = maxFare!!,
                planStatus = status!!,
                endDate = endDate,
                startDate = startDate,

                pickUpTime = pickupTime,
                pickupTimeInSeconds = pickupTimeInSeconds!!,

                recurringDays = recurringDays as List<Int>,
                requestRideInfo = requestRideInfo,
                routes = routes as List<Route>,
                systemMessage = systemMessage,
            )
        } else {
            // Some properties missing: use the synthetic defaults constructor with the mask.
            val localConstructor: Constructor<PlanInfo> = this.constructorRef ?:
            PlanInfo::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
                Long::class.java, Double::class.java, Double::class.java, Int::class.java,
                String::class.java, String::class.java,
                String::class.java,
                Long::class.java,
                List::class.java, RequestRideInfo::class.java, List::class.java, String::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the property order, then the mask, then null for the marker
            // parameter. The constructor replaces each argument whose mask bit is set with its
            // default.
            localConstructor.newInstance(
                id,
                vehicleType,
                userId,
                minFare,
                maxFare,
                status,
                endDate,
                startDate,

                pickupTime,
                pickupTimeInSeconds,

                recurringDays,
                requestRideInfo,
                routes,
                systemMessage,
                mask,
                null
            )
        }
    }

    /**
     * A null PlanInfo is rejected here, so callers that may pass null must wrap the adapter with
     * nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value: PlanInfo?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written on each call, in the same order as the options list, with each
        // value going through the same shared adapters that fromJson uses.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("vehicle_type")
        intAdapter.toJson(writer, value.vehicleType)
        writer.name("user_id")
        longAdapter.toJson(writer, value.userId)
        writer.name("min_fare")
        doubleAdapter.toJson(writer, value.minFare)
        writer.name("max_fare")
        doubleAdapter.toJson(writer, value.maxFare)
        writer.name("status")
        intAdapter.toJson(writer, value.planStatus)
        writer.name("end_date")
        nullableStringAdapter.toJson(writer, value.endDate)
        writer.name("start_date")
        nullableStringAdapter.toJson(writer, value.startDate)
        writer.name("pickup_time")
        nullableStringAdapter.toJson(writer, value.pickUpTime)
        writer.name("pickup_time_in_seconds")
        longAdapter.toJson(writer, value.pickupTimeInSeconds)
        writer.name("recurring_days")
        listOfIntAdapter.toJson(writer, value.recurringDays)
        writer.name("request_ride_info")
        nullableRequestRideInfoAdapter.toJson(writer, value.requestRideInfo)
        writer.name("route_configs")
        listOfRouteAdapter.toJson(writer, value.routes)
        writer.name("system_message")
        nullableStringAdapter.toJson(writer, value.systemMessage)
        writer.endObject()
    }
}
