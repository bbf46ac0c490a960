/*
 * Blank list row of view type 0, used as trailing filler after results.
 */
package xyz.be.transport.presentation.confirm_pick_up.adapter

class AdapterPoiEmptyItem : AdapterPoiItem(0)
