/*
 * Common holder type so PoiAdapter can return filler and POI rows from one adapter.
 */
package xyz.be.delivery.ui.selectonmap.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class PoiViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView)
