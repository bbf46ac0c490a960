/*
 * Converts UpdateRoutesRequest to and from a JSON object with the keys client_info, plan_id and
 * route_configs, handing each value to a child adapter taken from the shared Moshi instance. While
 * reading, it records in a bit mask which defaulted properties appeared. It then calls the plain
 * constructor when all of them appeared, or a reflected constructor that fills in defaults when
 * any is missing.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateRoutesRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateRoutesRequest>() {

    /**
     * Index order must match the when branches in fromJson: 0 is client_info, 1 is plan_id and 2
     * is route_configs.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "client_info",
        "plan_id",
        "route_configs",
    )

    private val clientInfoAdapter: JsonAdapter<ClientInfo> =
        moshi.adapter(ClientInfo::class.java, emptySet(), "clientInfo")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "planId")
    private val listOfRouteAdapter: JsonAdapter<List<Route>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Route::class.java),
            emptySet(),
            "routes",
        )

    /**
     * Cached after the first lookup; Volatile makes the stored constructor visible to other
     * threads, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateRoutesRequest>? = null

    override fun fromJson(reader: JsonReader): UpdateRoutesRequest {
        var clientInfo: ClientInfo? = null
        // The 0L placeholder is used only when plan_id is absent, and then its mask bit makes the
        // constructor use the declared default instead.
        var planId: Long? = 0L
        var routes: List<Route>? = null

        reader.beginObject()
        // All bits start set. Bit 1 is cleared for plan_id and bit 2 for route_configs;
        // client_info has no bit because it has no default and must be present.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    clientInfo = clientInfoAdapter.fromJson(reader)
                    if (clientInfo == null) {
                        throw Util.unexpectedNull("clientInfo", "client_info", reader)
                    }
                }
                1 -> {
                    planId = longAdapter.fromJson(reader)
                    if (planId == null) {
                        throw Util.unexpectedNull("planId", "plan_id", reader)
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    routes = listOfRouteAdapter.fromJson(reader)
                    if (routes == null) {
                        throw Util.unexpectedNull("routes", "route_configs", reader)
                    }
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // -7 is -1 with bits 1 and 2 cleared, so both defaulted fields were read. For example, a
        // body without route_configs leaves the mask at -3 and goes on to the defaults
        // constructor.
        if (mask == -7) {
            if (clientInfo == null) {
                throw Util.missingProperty("clientInfo", "client_info", reader)
            }
            return UpdateRoutesRequest(
                clientInfo = clientInfo,
                planId = planId!!,
                routes = routes as List<Route>,
            )
        }

        val constructorLocal = this.constructorRef
            ?: UpdateRoutesRequest::class.java
                .getDeclaredConstructor(
                    ClientInfo::class.java,
                    Long::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { this.constructorRef = it }

        if (clientInfo == null) {
            throw Util.missingProperty("clientInfo", "client_info", reader)
        }
        // Each set bit in mask makes the constructor use the declared default for that argument;
        // the trailing null fills the marker parameter.
        return constructorLocal.newInstance(clientInfo, planId, routes, mask, null)
    }

    /**
     * Null is rejected rather than written as JSON null, and all three keys are always written in
     * a fixed order.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateRoutesRequest?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("client_info")
        clientInfoAdapter.toJson(writer, value_.clientInfo)
        writer.name("plan_id")
        longAdapter.toJson(writer, value_.planId)
        writer.name("route_configs")
        listOfRouteAdapter.toJson(writer, value_.routes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateRoutesRequest)"
}
