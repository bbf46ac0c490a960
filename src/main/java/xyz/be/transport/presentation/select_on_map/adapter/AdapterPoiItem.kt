/*
 * The base list row; type doubles as the RecyclerView view type.
 */
package xyz.be.transport.presentation.select_on_map.adapter

abstract class AdapterPoiItem(val type: Int)
