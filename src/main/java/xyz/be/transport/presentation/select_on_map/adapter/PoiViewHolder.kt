package xyz.be.transport.presentation.select_on_map.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
* Base view holder for POI list items.
*/
abstract class PoiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
