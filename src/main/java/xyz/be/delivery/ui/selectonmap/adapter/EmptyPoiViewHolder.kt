/*
 * Holder for filler rows, which PoiAdapter never binds with data.
 */
package xyz.be.delivery.ui.selectonmap.adapter

import android.view.View

class EmptyPoiViewHolder(itemView: View) : PoiViewHolder(itemView)
