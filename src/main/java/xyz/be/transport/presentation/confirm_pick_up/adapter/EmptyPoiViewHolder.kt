/*
 * Holder for a blank filler row; it binds no data.
 */
package xyz.be.transport.presentation.confirm_pick_up.adapter

import android.view.View

class EmptyPoiViewHolder(
    itemView: View
) : PoiViewHolder(itemView)
