/*
 * A holder for placeholder rows; it binds nothing and handles no clicks.
 */
package xyz.be.transport.presentation.select_on_map.adapter

import android.view.View

class EmptyPoiViewHolder(itemView: View) : PoiViewHolder(itemView)
