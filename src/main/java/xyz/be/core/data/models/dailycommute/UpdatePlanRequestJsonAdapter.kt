/*
 * Converts UpdatePlanRequest to and from a JSON object keyed by the @Json names. fromJson reads
 * keys in any order through child adapters taken from Moshi at construction, and a bit mask
 * records which defaulted fields appeared. If all of them appeared, it calls the plain
 * constructor. Otherwise it calls the Kotlin defaults constructor, found once by reflection and
 * cached in constructorRef, so absent fields take their declared defaults.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdatePlanRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdatePlanRequest>() {

    /**
     * The order here must match the when branches in fromJson: selectName returns 0 for
     * client_info through 3 for route_configs, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "client_info",
        "plan_id",
        "plan_status",
        "route_configs"
    )

    private val clientInfoAdapter: JsonAdapter<ClientInfo> = moshi.adapter(
        ClientInfo::class.java,
        emptySet(),
        "clientInfo"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "planId"
    )

    private val listOfRouteAdapter: JsonAdapter<List<Route>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Route::class.java),
        emptySet(),
        "routes"
    )

    /**
     * Set on the first fromJson call that lacks a defaulted field and reused afterwards;
     * concurrent first calls only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UpdatePlanRequest>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UpdatePlanRequest")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UpdatePlanRequest {
        var clientInfo: ClientInfo? = null
        var planId: Long? = 0L
        var planStatus: Long? = 0L
        var routes: List<Route>? = null
        // All bits start set, and bit n stands for constructor parameter n; reading a field clears
        // its bit. clientInfo, parameter 0, has no default and never clears one.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> clientInfo = clientInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("clientInfo", "client_info", reader)
                1 -> {
                    planId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("planId", "plan_id", reader)
                    // $mask is inverted
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    planStatus = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("planStatus", "plan_status", reader)
                    // $mask is inverted
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    routes = listOfRouteAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("routes", "route_configs", reader)
                    // $mask is inverted
                    mask = mask and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only client_info and plan_id gives -1 and not 0x2 = 0xFFFFFFFD, which
        // is not 0xFFFFFFF1 (bits 1–3 cleared), so the else branch runs.
        if (mask == 0xFFFFFFF1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            val clientInfo1 = clientInfo ?: throw Util.missingProperty("clientInfo", "client_info", reader)
            return UpdatePlanRequest(
                clientInfo = clientInfo1,
                planId = planId!!,
                planStatus = planStatus!!,
                routes = routes as List<Route>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UpdatePlanRequest> = this.constructorRef
                ?: UpdatePlanRequest::class.java.getDeclaredConstructor(
                    ClientInfo::class.java,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // A set bit makes the constructor use the default instead of the passed value, so the
            // placeholder 0L and a null routes are ignored; in the example above, planStatus
            // becomes 0 and routes an empty list.
            return localConstructor.newInstance(
                clientInfo ?: throw Util.missingProperty("clientInfo", "client_info", reader),
                    planId,
                    planStatus,
                    routes,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Always writes all four names in fixed order, defaults included; a null request throws
     * instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: UpdatePlanRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("client_info")
        clientInfoAdapter.toJson(writer, value_.clientInfo)
        writer.name("plan_id")
        longAdapter.toJson(writer, value_.planId)
        writer.name("plan_status")
        longAdapter.toJson(writer, value_.planStatus)
        writer.name("route_configs")
        listOfRouteAdapter.toJson(writer, value_.routes)
        writer.endObject()
    }
}
