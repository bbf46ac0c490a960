/*
 * Binds a menu item into a Compose-backed list row and then switches the row between a full
 * section and a half-height form that overlaps the row above it. bindMenuItem stores the item in
 * Compose state and starts a coroutine that waits 300 ms before calling applyHalfHeight.
 * applyHalfHeight swaps the padding and background state, then waits another 100 ms, reads the
 * measured height and sets a negative top margin of half that height. The offset, or 0, is passed
 * to onViewHalfHeightReady so the host can react to the overlap.
 */
package xyz.be.customer.newHome.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import xyz.be.core.data.models.BeOneMenuItem
import xyz.be.customer.newHome.tracking.BeOneTracker
import xyz.be.customer.newHome.viewHolders.compose.BeOneSection
import xyz.be.new_core_ui.foundation.color.BeColorScheme

/**
 * BeOneItemViewHolder with half-height layout support
 *
 * @param context Context for the view
 * @param onBeOneSectionClicked Callback when section is clicked
 * @param onViewHalfHeightReady Callback with the offset applied as negative top margin, or 0
 * @param composeView Optional ComposeView, created from [context] if not provided
 */
class BeOneItemViewHolder(
    private val context: Context,
    private val onBeOneSectionClicked: (String) -> Unit,
    private val onViewHalfHeightReady: (Int) -> Unit,
    composeView: ComposeView = ComposeView(context)
) : RecyclerView.ViewHolder(composeView) {

    /**
     * setContent reads this state, so writing to it recomposes the row. Binding therefore changes
     * state only and never calls setContent again.
     */
    private val menuItemState = mutableStateOf<BeOneMenuItem?>(null)
    /**
     * Default padding and the initial paddingState value. applyHalfHeight builds the same values
     * again when the row is not half-height.
     */
    private val contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp)
    private val paddingState = mutableStateOf(contentPadding)
    private val backgroundState = mutableStateOf(BeColorScheme.sectionBackground)

    // Failures of bind jobs are ignored
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })
    /**
     * Holds the pending delayed bind, so a rebind can cancel it before the old item's layout
     * reaches the reused row.
     */
    private var onBindJob: Job? = null
    private var pendingHalfHeight: Runnable? = null

    init {
        composeView.apply {
            // The composition is disposed when the view is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                // The receiver is null until bindMenuItem runs, so the section is first composed
                // with null data.
                BeOneSection(
                    menuItemState.value?.data,
                    paddingState.value,
                    backgroundState.value,
                    onBeOneSectionClicked
                )
            }
        }
        with(itemView) {
            translationZ = 1f // keep this item drawn above its siblings
        }
    }

    fun bindMenuItem(beOneMenuItem: BeOneMenuItem) {
        menuItemState.value = beOneMenuItem

        // Cancel previous job if exists
        onBindJob?.cancel()
        pendingHalfHeight?.let { itemView.removeCallbacks(it) }
            
        onBindJob = scope.launch {
            // Lets the new content compose and lay out before its height is sampled.
            delay(300)
            applyHalfHeight(beOneMenuItem.data.isShowBalance)
        }
        // Tracked on every bind, including rebinds of the same item.
        BeOneTracker.trackProfileVisible()
    }

    private fun applyHalfHeight(isHalfHeight: Boolean) {
        backgroundState.value = if (isHalfHeight) Color.Transparent else BeColorScheme.sectionBackground
        paddingState.value = if (isHalfHeight) {
            PaddingValues(horizontal = 16.dp)
        } else {
            PaddingValues(horizontal = 16.dp, vertical = 14.dp)
        }
        // Runs after the padding change has had time to recompose, so itemView.height reflects the
        // new padding.
        pendingHalfHeight = Runnable {
            val height = itemView.height
            // A row that has not been measured gets no margin and no callback.
            if (height <= 0) return@Runnable

            // For example, a height of 120 px gives an offset of 60, a top margin of -60 and
            // onViewHalfHeightReady(60). Integer division means 121 px also gives 60.
            val offset = height / 2
            val layoutParams: ViewGroup.LayoutParams? = itemView.layoutParams
            // Only RecyclerView layout params get the margin. With other params the callback still
            // fires.
            if (layoutParams is RecyclerView.LayoutParams) {
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    if (isHalfHeight) -offset else 0,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin
                )
                // Assigning layoutParams again requests a layout so the new margin takes effect.
                itemView.layoutParams = layoutParams
            }

            if (isHalfHeight) {
                onViewHalfHeightReady(offset)
            } else {
                onViewHalfHeightReady(0)
            }

        }.also { itemView.postDelayed(it, 100) }
    }

}
