package xyz.be.transport.presentation.confirm_pick_up.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class PoiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
