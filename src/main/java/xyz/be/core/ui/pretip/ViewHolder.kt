/*
 * Renders one tip row: the formatted amount as the title, a check icon, a rounded badge that shows
 * the selection, and an image loaded with Glide. A tap passes the bound model to the adapter's
 * callback. Because the listener is set again on every bind, a recycled row reports its current
 * item.
 */
package xyz.be.core.ui.pretip

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.be.core.util.ContextResourceBuilder
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.customer.databinding.PreTipItemBinding
import xyz.be.model.PreTipModel

class ViewHolder(
    parent: ViewGroup,
    private val onClick: (PreTipModel) -> Unit,
    private val binding: PreTipItemBinding = PreTipItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) : RecyclerView.ViewHolder(binding.root) {

    fun getDisplayName(preTipModel: PreTipModel): String =
        Utils.formatCurrency(
            binding.root.context,
            "",
            preTipModel.name,
            true
        )

    fun bind(preTipModel: PreTipModel) {

        binding.title.text = getDisplayName(preTipModel)
        binding.root.setOnClickListener { onClick(preTipModel) }

        with(binding){
            val isSelected = preTipModel.selected
            iconCheck.visibility = if (isSelected) View.VISIBLE else View.GONE

            // A new drawable is built on every bind, so recycled rows never share one.
            val imageBackground = GradientDrawable().apply {
                val builder = ContextResourceBuilder(binding.root.context)
                cornerRadius = builder.dpToPx(8)
                // Selected rows get a 2dp blue outline with no fill; unselected rows get a navy
                // fill with no outline.
                if (isSelected) {
                    setStroke(
                        builder.dpToPx(2).toInt(),
                        builder.getColor(R.color.blue500)
                    )
                } else {
                    setColor(
                        builder.getColor(R.color.navy100)
                    )
                }

            }

            iconCheckRound.background = imageBackground
        }

        // into() replaces any earlier load still pending on this recycled view.
        Glide.with(binding.icon.context)
            .load(preTipModel.img)
            .into(binding.icon)
    }

}
