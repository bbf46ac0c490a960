/*
 * Click callback for a view-all POI entry, with untyped Any? data and no index.
 */
package xyz.be.customer.newHome.interfaces

interface POIViewAllOnItemClickListener<T> {
    fun onPoiViewAllClick(data : Any?)
}
