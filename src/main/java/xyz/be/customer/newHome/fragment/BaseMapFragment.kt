/*
 * Hosts a map child fragment and routes the map's events to this fragment, whose empty handlers
 * subclasses override as needed. addMapFragment puts a fresh map in the container from
 * getContainerId, stores it and registers this as load listener. onFirstMapInit then attaches this
 * as map listener. In onCreate a process-wide crash handler is installed that rebuilds the map
 * after certain crashes on the map's rendering thread and passes every other exception to the
 * previous handler.
 */
package xyz.be.customer.newHome.fragment

import android.os.Bundle
import android.os.Handler
import com.google.android.gms.maps.model.Marker
import java.lang.ref.WeakReference
import xyz.be.customer.newHome.base.BaseFactory
import xyz.be.customer.newHome.base.BaseFragment
import xyz.be.customer.newHome.base.FactoryListener
import xyz.be.customer.newHome.interfaces.MapListener
import xyz.be.customer.newHome.interfaces.OnLoadMapListener

abstract class BaseMapFragment<L : FactoryListener, F : BaseFactory<L>> :
    BaseFragment<L, F>(), OnLoadMapListener, MapListener {

    private var mapFragment: MapFragment? = null
    private var mapCrashHandler: Thread.UncaughtExceptionHandler? = null
    private var previousExceptionHandler: Thread.UncaughtExceptionHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        previousExceptionHandler = defaultExceptionHandler
        val fragmentRef = WeakReference(this)

        // Each onCreate wraps whatever handler is current at that moment, so handlers from several
        // instances stack until onDestroy removes them.
        val handler = Thread.UncaughtExceptionHandler { thread, e ->
            val fragment = fragmentRef.get()
            if (fragment != null && fragment.mapCrashHandler != null) {
                handleMapCrash(fragment, defaultExceptionHandler, thread, e)
            } else {
                defaultExceptionHandler?.uncaughtException(thread, e)
            }
        }
        mapCrashHandler = handler
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }

    override fun onDestroy() {
        if (Thread.getDefaultUncaughtExceptionHandler() === mapCrashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler)
        }
        mapCrashHandler = null
        previousExceptionHandler = null
        super.onDestroy()
    }

    abstract fun getContainerId(): Int

    override fun onMapReady() {}

    override fun onLocationRequested() {}

    override fun onFirstMapInit(isFirstInitMap: Boolean) {
        // Does nothing until addMapFragment has stored a fragment.
        mapFragment?.setMapListener(this)
    }

    /**
     * Add google map fragment to container
     * @see MapFragment
     */
    protected fun addMapFragment() {
        val mapFragment = MapFragment()
        // replace swaps out any map already in the container, and commitAllowingStateLoss lets
        // this run after the state is saved, as it may from the crash path.
        childFragmentManager.beginTransaction()
            .replace(getContainerId(), mapFragment, MapFragment::class.java.simpleName)
            .commitAllowingStateLoss()
        mapFragment.setOnLoadMapListener(this)
        this.mapFragment = mapFragment
    }

    protected fun getMapFragment(): MapFragment? = mapFragment

    override fun onMapLoaded() {
        // no-op
    }

    override fun onMapClick() {
        // no-op
    }

    override fun onCameraIdle(isByUser: Boolean) {
        // no-op
    }

    override fun onCameraMoveCanceled(isByUser: Boolean) {
        // no-op
    }

    override fun onCameraMove(isByUser: Boolean) {
        // no-op
    }

    override fun onMyLocationClick() {
        // no-op
    }

    override fun onZoomChanged(isByUser: Boolean) {
        // no-op
    }

    override fun onCenterChanged(isByUser: Boolean) {
        // no-op
    }

    override fun onTiltChanged(isByUser: Boolean) {
        // no-op
    }

    override fun onBoundsChanged(isByUser: Boolean) {
        // no-op
    }

    override fun onMarkerClick(marker: Marker) {
        // no-op
    }

    override fun onMarkerCleared() {
        // no-op
    }

    companion object {
        /**
         * Handle crash map
         */
        private fun handleMapCrash(
            fragment: BaseMapFragment<*, *>,
            defaultHandler: Thread.UncaughtExceptionHandler,
            thread: Thread,
            throwable: Throwable,
        ) {
            // A NullPointerException from the maps code on a GL thread recreates the map
            // instead of crashing; everything else goes to the default handler
            if (
                throwable is NullPointerException
                && thread.name.startsWith("GLThread")
                && throwable.stackTrace.any { it.className.contains("maps") }) {
                // With no attached activity nothing is rebuilt, yet the exception still does not
                // reach the default handler.
                fragment.activity?.runOnUiThread {
                    recreateMapFragment(fragment)
                }
                return
            }
            defaultHandler.uncaughtException(thread, throwable)
        }

        private fun recreateMapFragment(fragment: BaseMapFragment<*, *>) {
            fragment.addMapFragment()
            // This runs on the UI thread, so the Handler uses its looper; the 100 ms delay lets
            // the replace transaction finish before the map is loaded.
            Handler()
                .postDelayed({
                    resetMapFragment(fragment)
                }, 100)
        }

        private fun resetMapFragment(fragment: BaseMapFragment<*, *>) {
            fragment.getMapFragment()?.notifyOrLoadMap()
        }
    }
}
