/*
 * Holds the eKYC intro items for the RecyclerView, replacing the whole list on each update and
 * giving every holder the same tap callback.
 */
package xyz.be.delivery.ui.verify.ekyc.intro

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.model.remote.response.EKycIntro

class IntroAdapter(private val openOrderDetail: (item: EKycIntro) -> Unit) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * The adapter's own list, so later changes to the list passed in do not alter what is shown.
     */
    private val items = ArrayList<EKycIntro>()

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(list: List<EKycIntro>) {
        items.clear()
        items.addAll(list)
        // Redraws every row because the list is replaced wholesale.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An out-of-range position binds nothing and leaves the holder's previous content.
        items.getOrNull(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, openOrderDetail = openOrderDetail)
    }
}
