/*
 * Abstract base holder that only forwards its item view to SimpleViewHolder.
 */
package xyz.be.customer.emergency.component

import android.view.View
import com.jaychang.srv.SimpleViewHolder

abstract class BeViewHolder(itemView: View) : SimpleViewHolder(itemView) {

}
