/*
 * Shows the profile screen as one RecyclerView list that holds a user header, menu rows, a BeOne
 * section, an empty placeholder and a version footer. The class of each entry in `items` picks its
 * view type, and the matching holder binds it. `setItems` loads the list and `rebuildItems` adds
 * or strips the header and footer according to `isShowProfile`. When the BeOne holder reports its
 * half height, the adapter sends that number as an Int payload to the header row, and the header
 * moves its spacer without a full rebind.
 */
package xyz.be.customer.newHome.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.ScaleAnimation
import androidx.biometric.BiometricManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import xyz.be.common.AppEnvironment
import xyz.be.core.data.models.BeOneMenuItem
import xyz.be.core.data.models.EmptyMenuItem
import xyz.be.core.data.models.ProfileMenuItem
import xyz.be.core.data.models.ProfileMenuTag
import xyz.be.core.data.models.ProfileMenuType
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.databinding.ItemProfileBinding
import xyz.be.customer.databinding.ItemProfileEmptyBinding
import xyz.be.customer.databinding.ItemProfileMenuBinding
import xyz.be.customer.databinding.ItemVersionBinding
import xyz.be.customer.datastructure.UserData
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.transform.StrokeCircleTransform
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.dpToPx
import xyz.be.customer.v3.utils.isNotEmptyList
import xyz.be.customer.v3.utils.parseBooleanOrNull

/**
 * ProfileAdapter
 *
 * - Manages different ViewTypes for Profile screen sections.
 * - Supports partial updates (e.g., shift the profile header spacer when the BeOne section height is measured).
 */
@SuppressLint("NotifyDataSetChanged")
class ProfileAdapter(
    var listener: OnProfileItemClicked? = null,
    var isShowProfile: Boolean = false,
    private val onBeOneSectionClicked: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Mixed-type backing list whose element classes drive getItemViewType; only setItems and
     * rebuildItems change it.
     */
    private val items: MutableList<Any> = mutableListOf()

    // Animations for avatar decoration
    private val pulseAnimation: ScaleAnimation = ScaleAnimation(
        0f, 1f, 0f, 1f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        // Grows from zero to full size over 1000 ms, then shrinks back, forever, so one full pulse
        // takes 2 s. This single instance is shared by every header holder.
        duration = 1000L
        repeatMode = ScaleAnimation.REVERSE
        repeatCount = ScaleAnimation.INFINITE
    }

    /**
     * Same scale-from-centre shape as pulseAnimation, but each cycle takes 2.4 s instead of 2 s,
     * so the two decorations drift out of step with each other.
     */
    private val glowAnimation: ScaleAnimation = ScaleAnimation(
        0f, 1f, 0f, 1f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 1200L
        repeatMode = ScaleAnimation.REVERSE
        repeatCount = ScaleAnimation.INFINITE
    }

    // Callback when the BeOne section's half height is measured
    private val onBeOneSectionViewHalfHeightReady: (Int) -> Unit = { halfHeightPx: Int ->
        val index = items.indexOfFirst { it is UserData }
        if (index >= 0) notifyItemChanged(index, halfHeightPx)
    }

    /** Receive callbacks from the RecyclerView */
    interface OnProfileItemClicked {
        /**
         * Fired from the header row's click listener.
         */
        fun onProfileImageClicked()
        /**
         * Gets the ProfileMenuItem that was at that row when it was bound.
         */
        fun onMenuItemClicked(item: ProfileMenuItem)
        /**
         * Fired from a tap on the member grade image in the header.
         */
        fun onEditRequested()
    }

    override fun getItemCount(): Int = items.size

    /** Map item type to a ViewType integer */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is UserData -> 0
        is BeOneMenuItem -> 4
        is EmptyMenuItem -> 3
        is String -> 2
        else -> 1
    }

    /**
     * Returns the first menu row with this tag, or null when no ProfileMenuItem has it.
     */
    fun findMenuItem(tag: ProfileMenuTag): ProfileMenuItem? {
        return items.firstOrNull { it is ProfileMenuItem && it.tag == tag } as? ProfileMenuItem
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Selective update for top margin when extend height changes
        if (payloads.firstOrNull() is Int && holder is ProfileVH) {
            // The Int payload is the half height in px sent by onBeOneSectionViewHalfHeightReady,
            // which finds the UserData row and calls notifyItemChanged with it. Any other payload
            // falls through to a full bind.
            val extendHeight = payloads.first() as Int
            holder.updateTopMargin(extendHeight)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /** RecyclerView Holder Factory */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 3 (EmptyMenuItem) has no branch of its own and lands in else, as does any
        // unknown type.
        return when (viewType) {
            0 -> ProfileVH(ItemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            1 -> ItemProfileVH(ItemProfileMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            2 -> VersionVH(ItemVersionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            4 -> BeOneItemViewHolder(parent.context, onBeOneSectionClicked, onBeOneSectionViewHalfHeightReady)
            else -> EmptyVH(ItemProfileEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /** Replace full list with new items */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        // rebuildItems works on the list just copied in, so callers may pass lists with or without
        // the header and footer.
        rebuildItems()
    }

    /** Rebuild items list based on whether the profile header is shown */
    @SuppressLint("NotifyDataSetChanged")
    fun rebuildItems() {
        // Works on a copy so that the equality check below can skip notifyDataSetChanged when
        // nothing changed.
        val newList = items.toMutableList()
        if (isShowProfile) {
            if (newList.isNotEmptyList()) {
                // An existing header is replaced with fresh user data, otherwise one is inserted.
                // If Data.getUserData() returns null, the list stays as it was. Example: [A, B]
                // with user U gives [U, A, B, version].
                if (newList[0] is UserData)
                    Data.getUserData()?.let { newList[0] = it }
                else
                    Data.getUserData()?.let { newList.add(0, it) }

                // Only one footer is kept: a String already in last place counts as the version
                // row.
                if (newList[newList.size - 1] !is String)
                    newList.add(String.format(Utils.getString(R.string.version), AppEnvironment.appVersionName))
            } else {
                // With no menu data, the list becomes user, empty placeholder, version, or just
                // the version when there is no user.
                Data.getUserData()?.let { newList.add(it); newList.add(EmptyMenuItem()) }
                newList.add(String.format(Utils.getString(R.string.version), AppEnvironment.appVersionName))
            }
        } else if (newList.isNotEmptyList()) {
            // Hiding the profile strips the leading header and the trailing version String,
            // leaving only the menu content.
            if (newList[0] is UserData) newList.removeAt(0)
            if (newList[newList.size - 1] is String) newList.removeAt(newList.size - 1)
        }
        // Uses List equality, so a header whose UserData compares equal still counts as unchanged
        // and is not rebound.
        if (newList != items) {
            items.clear()
            items.addAll(newList)
            notifyDataSetChanged()
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are recycled, so any earlier listener is cleared first. Version, empty and BeOne
        // rows therefore end up with no row-level click listener.
        holder.itemView.setOnClickListener(null)
        when (holder) {
            is ProfileVH -> {
                holder.itemView.setDebouncedClickListener { listener?.onProfileImageClicked() }
                holder.bind(items[position] as UserData)
            }

            is ItemProfileVH -> {
                // The lambda captures the position as it was at bind time, not at click time.
                holder.itemView.setDebouncedClickListener { listener?.onMenuItemClicked(items[position] as ProfileMenuItem) }
                holder.bind(items[position] as ProfileMenuItem)
            }

            is VersionVH -> holder.bindVersion(items[position] as String)
            is BeOneItemViewHolder -> holder.bindMenuItem(items[position] as BeOneMenuItem)
        }
    }

    /* -------------------------------------------------
     * Inner ViewHolders
     * ------------------------------------------------- */

    /** Empty placeholder ViewHolder */
    inner class EmptyVH(_binding: ItemProfileEmptyBinding) : RecyclerView.ViewHolder(_binding.root) {
    }

    /** Menu item row holder */
    inner class ItemProfileVH(private val binding: ItemProfileMenuBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProfileMenuItem) = with(binding) {
            // A blank or whitespace-only icon URL counts as no icon.
            item.icon?.takeIf { it.trim().isNotEmpty() }?.let { imageUrl ->
                // Show icon and load image
                imgIcon.layoutParams?.width = 24.dpToPx(itemView.context).toInt()
                (imgIcon.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?.setMarginEnd(12.dpToPx(itemView.context).toInt())
                // The icon gets a 24dp width and a 12dp end margin. Without an icon, both are set
                // to 0 so the text moves to the start.
                Glide.with(itemView.context).load(imageUrl).into(imgIcon)
            } ?: run {
                // Hide icon if no image
                imgIcon.layoutParams?.width = 0
                (imgIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.setMarginEnd(0)
            }
            tvMenu.text = item.name
            fltNew.isVisible = item.isNew
            imgNext.isVisible = item.subMenu.isNotEmptyList()
            imgSwitch.isVisible = item.type == ProfileMenuType.SWITCH
            imgSwitch.isChecked = item.value.parseBooleanOrNull()
            // The height is reset on every bind because a recycled holder may still carry the 0
            // height set for a hidden biometric row.
            itemView.layoutParams?.height = WRAP_CONTENT

            // The biometric row's text is replaced by a string resource. The row collapses to zero
            // height unless the device can use weak-class biometrics.
            if (item.tag == ProfileMenuTag.BIOMETRIC) {
                tvMenu.text = Utils.getString(R.string.biometric_authentication)
                val canAuthenticate = BiometricManager.from(itemView.context)
                    .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
                itemView.layoutParams?.height = if (canAuthenticate) WRAP_CONTENT else 0
            }
        }
    }

    /** Version footer holder */
    inner class VersionVH(private val binding: ItemVersionBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Shows the preformatted version text built in rebuildItems.
         */
        fun bindVersion(text: String) { binding.tvVersion.text = text }
    }

    /** User profile header holder */
    inner class ProfileVH(private val binding: ItemProfileBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(userData: UserData) = with(binding) {
            // Load avatar, member badge & background
            userData.userImage?.takeIf { it.trim().isNotEmpty() }?.let { imageUrl ->
                Glide.with(itemView.context).load(imageUrl)
                    .transform(StrokeCircleTransform(5.dpToPx(itemView.context), Color.WHITE))
                    .into(imgAvatar)
            }
            // Avatar, grade and cover are each loaded only when their URL is non-blank. A blank
            // URL leaves whatever the view already shows.
            userData.memberImage?.takeIf { it.trim().isNotEmpty() }?.let { imageUrl ->
                Glide.with(itemView.context).load(imageUrl)
                    .apply(RequestOptions().dontAnimate())
                    .into(imgGrade)
            }
            userData.backgroundImage?.takeIf { it.trim().isNotEmpty() }?.let { imageUrl ->
                Glide.with(itemView.context).load(imageUrl).into(imgCover)
            }

            // Set texts
            tvName.text = userData.userName
            tvRating.text = userData.rating
            tvPhone.text = userData.phoneNo

            // Start avatar animations
            blingIc1.startAnimation(pulseAnimation)
            // Both decorations reuse the adapter-wide animation objects, so every bind restarts
            // the shared pulse and glow.
            blingIc2.startAnimation(glowAnimation)

            // Sets a separate listener on the grade image, which takes its taps, so they go to
            // onEditRequested and not to onProfileImageClicked.
            imgGrade.setOnClickListener { listener?.onEditRequested() }
        }

        /** Update fake spacer top margin when extend height changes */
        fun updateTopMargin(extendHeight: Int) {
            // Posted so that it runs after the current layout pass.
            binding.fakeSpacer.post {
                val lp = binding.fakeSpacer.layoutParams as? ConstraintLayout.LayoutParams
                // Layout params are reassigned only when the top margin really changes, which
                // avoids a relayout on every repeated report of the same height.
                if (lp == null || extendHeight != lp.topMargin) {
                    lp?.setMargins(0, extendHeight, 0, 0)
                    binding.fakeSpacer.layoutParams = lp
                }
            }
        }
    }
}
