/*
 * Base for rows in the POI list; type selects the view holder.
 */
package xyz.be.delivery.ui.selectonmap.adapter

abstract class AdapterPoiItem(val type: Int)
