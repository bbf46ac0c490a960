/*
 * Shows a driver profile and its achievements in a RecyclerView and picks each row's layout from
 * the item's achievementType. getItemViewType turns the type into an int, onCreateViewHolder maps
 * that int back to one of four holders, and onBindViewHolder passes the item to the holder's
 * bindData. The base bindData hides the loading view once the session is completed, and each
 * subclass calls it before filling in its own views. submitList diffs the stored items against the
 * new list, dispatches the changes and then replaces the stored items.
 */
package xyz.be.customer.newHome.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R
import xyz.be.customer.databinding.ItemDriverAchievementBinding
import xyz.be.customer.databinding.ItemDriverAchievementProfileBinding
import xyz.be.customer.databinding.ItemDriverAchievementTitleBinding
import xyz.be.customer.newHome.extension.beMarginLeft
import xyz.be.customer.newHome.extension.beMarginRight
import xyz.be.customer.newHome.extension.beMarginTop
import xyz.be.customer.newHome.model.AchievementType
import xyz.be.customer.newHome.model.ItemAchievement
import xyz.be.customer.newHome.model.ItemDriver
import xyz.be.customer.newHome.model.ItemDriverProfile
import xyz.be.customer.newHome.model.SessionState
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.getOrNull

/**
 * Adapter for driver achievement items.
 * [T] is a type of [ItemDriver].
 * */
class DriverAchievementAdapter<T : ItemDriver> :
    RecyclerView.Adapter<DriverAchievementAdapter.DriverAchievementVH<T>>() {
    /**
     * Backing list, replaced only through submitList.
     */
    private val items = arrayListOf<T>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions and items without a type fall back to NONE, which
        // onCreateViewHolder turns into an empty view.
        return items.getOrNull(position)?.achievementType?.type ?: AchievementType.NONE.type
    }

    override fun onBindViewHolder(holder: DriverAchievementVH<T>, position: Int) {
        holder.bindData(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriverAchievementVH<T> {
        // Unknown and NONE types get the empty layout, so every view type produces a holder.
        // Because bindData is later called with the item, the holder chosen for a type must accept
        // the item class that carries that type.
        return when (AchievementType.toAchievementType(viewType)) {
            AchievementType.PROFILE -> {
                val binding = ItemDriverAchievementProfileBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                DriverProfileVH(binding)
            }
            // Both achievement types share one layout. AchievementVH tells them apart by
            // data.type.
            AchievementType.ACHIEVEMENT_HIGHLIGHT, AchievementType.ACHIEVEMENT -> {
                val binding = ItemDriverAchievementBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                AchievementVH(binding)
            }
            AchievementType.TITLE -> {
                val binding = ItemDriverAchievementTitleBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                TitleVH(binding)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_empty_view, parent, false)
                EmptyView(view)
            }
        } as DriverAchievementVH<T>
    }

    fun submitList(list: List<T>) {
        // The diff is computed synchronously. It reads items while they still hold the old
        // contents.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(items, list))
        diffResult.dispatchUpdatesTo(this)
        items.clear()
        // Copies the new list into items, so later changes to the caller's list object do not
        // reach the adapter.
        items.addAll(list)
    }

    abstract class DriverAchievementVH<T : ItemDriver>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Returning null means the base bindData shows or hides nothing.
         */
        open fun getTargetView(): View? {
            return null
        }

        @CallSuper
        open fun bindData(data: T) {
            // INVISIBLE rather than GONE keeps the loading view's space, so the row does not
            // change size when loading ends. Every state other than COMPLETED shows it.
            getTargetView()?.visibility = if (data.sessionState == SessionState.COMPLETED) {
                View.INVISIBLE
            } else View.VISIBLE
        }
    }

    /**
     * Holder for the blank layout. It has no target view, so its bindData changes nothing.
     */
    class EmptyView(itemView: View) : DriverAchievementVH<ItemDriver>(itemView)

    class DriverProfileVH(private val binding: ItemDriverAchievementProfileBinding) :
        DriverAchievementVH<ItemDriverProfile>(binding.root) {

        override fun getTargetView(): View {
            return binding.profileLoadingView
        }

        override fun bindData(data: ItemDriverProfile) {
            super.bindData(data)
            // While loading, only the loading view is updated. The name, vaccine and rating views
            // keep whatever a previous bind left in them.
            if (data.sessionState == SessionState.LOADING) {
                return
            }
            binding.tvName.text = data.driverName

            // Visibility and content are set together, so a reused holder hides this section when
            // the new item has no vaccine condition.
            binding.tvCovid.visibility = if (data.driverVaccineCondition == null) View.GONE else View.VISIBLE
            data.driverVaccineCondition?.let { vaccineCondition ->
                binding.tvCovid.text = vaccineCondition.message
                binding.tvCovid.drawableUrlLeft = vaccineCondition.iconUrl
            }

            binding.lltInfo.visibility = if (data.rating == null) View.GONE else View.VISIBLE
            data.rating?.let { rating ->
                binding.tvRating.text = rating.title
                binding.tvRating.drawableUrlLeft = rating.iconUrl
                binding.tvComment.text = rating.message
            }
        }

    }

    class AchievementVH(private val binding: ItemDriverAchievementBinding) :
        DriverAchievementVH<ItemAchievement>(binding.root) {

        override fun getTargetView(): View {
            return binding.achievementLoadingView
        }

        override fun bindData(data: ItemAchievement) {
            super.bindData(data)
            with(binding.container) {
                // Margins are reset on every bind because holders are reused across positions.
                // Highlight rows get no left margin, and only column 0 gets a right margin. For
                // example, a regular item in column 1 gets 12 dp on the left and 0 on the right.
                beMarginTop(Utils.dpToPx(context, 12))
                beMarginLeft(if (data.type == AchievementType.ACHIEVEMENT_HIGHLIGHT) 0 else Utils.dpToPx(context, 12))
                beMarginRight(if (data.column == 0) Utils.dpToPx(context, 12) else 0)
                with(binding.achievementView) {
                    highlight = data.type == AchievementType.ACHIEVEMENT_HIGHLIGHT
                    // Highlight cards get 12 dp of inner padding and other cards get none.
                    setContentPadding(if (data.type == AchievementType.ACHIEVEMENT_HIGHLIGHT) Utils.dpToPx(context, 12) else 0)
                    iconUrl = data.iconUrl
                    title = data.title
                    content = data.message
                    // If parseColor fails on the string, the error is printed and the card
                    // background goes back to the view's default white, so a reused holder does
                    // not show the previous item's color.
                    try {
                        setCardBackgroundColor(Color.parseColor(data.backgroundColor))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        setCardBackgroundColor(Color.WHITE)
                    }
                }
            }
        }
    }

    class TitleVH(private val binding: ItemDriverAchievementTitleBinding) :
        DriverAchievementVH<ItemAchievement>(binding.root) {

        override fun getTargetView(): View? {
            return binding.titleLoadingView
        }

        override fun bindData(data: ItemAchievement) {
            super.bindData(data)
            binding.tvTitle.text = data.title
        }
    }

    inner class DiffCallback<T : ItemDriver>(
        private val oldItems: List<T>,
        private val newItems: List<T>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        /**
         * Equal hash codes count as equal contents, so such rows are not rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition].hashCode() == newItems[newItemPosition].hashCode()

        /**
         * Two items count as the same row when their achievementType matches, so items of one type
         * are paired by type alone.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition].achievementType == newItems[newItemPosition].achievementType
    }
}
