/*
 * Base list row whose type number tells the adapter which row layout to inflate.
 */
package xyz.be.transport.presentation.confirm_pick_up.adapter

abstract class AdapterPoiItem(val type: Int)
