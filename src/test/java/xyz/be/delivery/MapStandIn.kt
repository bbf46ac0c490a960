package xyz.be.delivery

import com.google.android.gms.dynamic.DeferredLifecycleHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Proxy
import java.util.IdentityHashMap

/**
 * Stands in for the map of Google Play services, which a JVM does not have (the SDK's
 * SupportMapFragment never calls back there): a GoogleMap whose renderer keeps only the camera
 * and the listeners, so a screen's onMapReady and camera callbacks run. Camera updates move the
 * camera at once, after telling the move-started listener (as a move made by code); [idle] is the
 * renderer's camera-idle callback.
 */
class MapStandIn {

    var position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 16f, 0f, 0f)
    private val listeners = mutableMapOf<String, Any>()
    private val updates = IdentityHashMap<Any?, (CameraPosition) -> CameraPosition>()

    /** The lines drawn on the map, in the order they were added. */
    val lines = mutableListOf<PolylineOptions>()

    /** The markers on the map, in the order they were added, without those removed. */
    val markers = mutableListOf<com.google.android.gms.maps.model.MarkerOptions>()

    val map: GoogleMap

    init {
        CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate::class.java) { name, args ->
            val update: (CameraPosition) -> CameraPosition = when (name) {
                "newLatLng" -> { p -> CameraPosition(args[0] as LatLng, p.zoom, 0f, 0f) }
                "newLatLngZoom" -> { _ -> CameraPosition(args[0] as LatLng, args[1] as Float, 0f, 0f) }
                "newCameraPosition" -> { _ -> args[0] as CameraPosition }
                else -> { p -> p }
            }
            stub(com.google.android.gms.dynamic.IObjectWrapper::class.java).also { updates[it] = update }
        } as ICameraUpdateFactoryDelegate)
        BitmapDescriptorFactory.zza(
            stub(com.google.android.gms.internal.maps.zzi::class.java) as com.google.android.gms.internal.maps.zzi
        )
        map = GoogleMap(stub(IGoogleMapDelegate::class.java) { name, args ->
            when {
                name == "getCameraPosition" -> position
                name == "moveCamera" || name.startsWith("animateCamera") -> {
                    moveStarted(3) // REASON_DEVELOPER_ANIMATION: a move the app's code makes
                    updates[args[0]]?.let { position = it(position) }
                    Unit
                }
                name == "addMarker" -> marker(args[0] as com.google.android.gms.maps.model.MarkerOptions)
                // The projection: the whole world is in view, each point drawn at the view's top left.
                name == "getProjection" -> stub(com.google.android.gms.maps.internal.IProjectionDelegate::class.java) { n, _ ->
                    when (n) {
                        "getVisibleRegion" -> LatLngBounds(LatLng(-85.0, -180.0), LatLng(85.0, 180.0)).let {
                            VisibleRegion(it.southwest, it.southwest, it.northeast, it.northeast, it)
                        }
                        "toScreenLocation" -> com.google.android.gms.dynamic.ObjectWrapper.wrap(android.graphics.Point())
                        else -> null
                    }
                }
                name == "addPolyline" -> {
                    lines += args[0] as PolylineOptions
                    null
                }
                name.startsWith("setOn") && args.size == 1 -> {
                    args[0]?.let { listeners[name] = it }
                    Unit
                }
                else -> null
            }
        } as IGoogleMapDelegate)
    }

    /**
     * A marker that keeps its position (Marker.getPosition is zzj, setPosition zzw of the renderer's marker) and
     * leaves [markers] when removed (remove is zzo).
     */
    private fun marker(options: com.google.android.gms.maps.model.MarkerOptions): Any {
        var at = options.position
        markers += options
        return stub(com.google.android.gms.internal.maps.zzah::class.java) { name, args ->
            when (name) {
                "zzj" -> at
                "zzw" -> { at = args[0] as LatLng; Unit }
                "zzo" -> { markers.remove(options); Unit }
                else -> null
            }
        }
    }

    /** The map of [fragment] is ready: the callbacks that its getMapAsync keeps waiting get this map. */
    fun readyIn(fragment: SupportMapFragment) {
        val helper = SupportMapFragment::class.java.declaredFields
            .single { DeferredLifecycleHelper::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }.get(fragment)
        val waiting = helper.javaClass.declaredFields.single { List::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }.get(helper) as MutableList<*>
        waiting.map { it as OnMapReadyCallback }.also { waiting.clear() }.forEach { it.onMapReady(map) }
    }

    /** The renderer's camera-idle callback (after a move or a drag). */
    fun idle() {
        val listener = listeners["setOnCameraIdleListener"] ?: return
        com.google.android.gms.maps.internal.zzp::class.java.getMethod("zzb").invoke(listener)
    }

    /** The user drags the map to [target]: move started by a gesture, then idle. */
    fun dragTo(target: LatLng) {
        moveStarted(1) // REASON_GESTURE
        position = CameraPosition(target, position.zoom, 0f, 0f)
        idle()
    }

    /** The renderer's camera-move-started callback, with the move's reason. */
    private fun moveStarted(reason: Int) {
        listeners["setOnCameraMoveStartedListener"]?.let {
            com.google.android.gms.maps.internal.zzv::class.java.getMethod("zzb", Int::class.java).invoke(it, reason)
        }
    }

    /**
     * An interface of the SDK's renderer: [answer] gives the result of a call (null: a default),
     * interfaces are answered with further stand-ins.
     */
    private fun stub(type: Class<*>, answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            val given = answer(method.name, args ?: emptyArray())
            when {
                given == Unit -> null
                given != null -> given
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "equals" -> proxy === args?.get(0)
                method.name == "toString" -> "MapStandIn(${type.simpleName})"
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Float::class.javaPrimitiveType -> 0f
                method.returnType == Double::class.javaPrimitiveType -> 0.0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                method.returnType == String::class.java -> ""
                method.returnType == List::class.java -> ArrayList<Any?>()
                method.returnType.isInterface -> stub(method.returnType)
                else -> null
            }
        }
}
