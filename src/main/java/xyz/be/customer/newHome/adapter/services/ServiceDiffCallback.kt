/*
 * Lets ListAdapter match SessionData rows by idData and redraw a row only when the whole item
 * differs by equals.
 */
package xyz.be.customer.newHome.adapter.services

import androidx.recyclerview.widget.DiffUtil
import xyz.be.customer.newHome.model.SessionData

class ServiceDiffCallback : DiffUtil.ItemCallback<SessionData>() {
    override fun areItemsTheSame(
        oldItem: SessionData, newItem: SessionData
    ): Boolean {
        return oldItem.idData == newItem.idData
    }

    override fun areContentsTheSame(
        oldItem: SessionData, newItem: SessionData
    ): Boolean {
        return oldItem == newItem
    }
}
