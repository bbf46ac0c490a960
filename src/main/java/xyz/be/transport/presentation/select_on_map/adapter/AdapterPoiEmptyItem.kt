/*
 * A placeholder row of view type 0 that carries no POI data.
 */
package xyz.be.transport.presentation.select_on_map.adapter

class AdapterPoiEmptyItem() : AdapterPoiItem(0)
