/*
 * Gives home list view holders a common RecyclerView base with a type parameter.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseVH<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
