/*
 * Extends FindingTypeHandler to work out bottom-sheet peek heights from measured row sizes.
 * updateHeights must run first to store the sizes. Until it does, both peek getters return 0. Each
 * getter adds an 8-unit padding converted to pixels through the context. The countdown defaults of
 * 5000 ms and 1000 ms, together with the callback, are forwarded unchanged to the base class.
 */
package xyz.be.delivery.ui.placing

import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import xyz.be.core.util.ContextResourceBuilderV2
import xyz.be.core.util.findingtype.FindingTypeHandler
import xyz.be.delivery.ui.placing.model.HeightOfViewStatus

@StabilityInferred(parameters = 0)
class PadFindingTypeImpl<V : View>(
    private val context: Context,
    private val view: View,
    millisInFuture: Long = 5000,
    countDownInterval: Long = 1000,
    block: @JvmSuppressWildcards (View, Int) -> Unit
) :
    FindingTypeHandler<V>(context, view, block, millisInFuture, countDownInterval) {

    /**
     * Null until updateHeights is first called; every later call replaces it with a new snapshot.
     */
    private var heightStatus: HeightOfViewStatus.Success? = null

    override fun onTypeChanged() {
        view.visibility = View.VISIBLE
    }

    /**
     * The conversion goes through spToPx, so the result follows the device's text scaling.
     */
    private fun dpToPx(dp: Float): Float {
        val contextResourceBuilder = ContextResourceBuilderV2(context)
        return contextResourceBuilder.spToPx(dp)
    }

    /**
     * Sums findingDrop, findingPick and findingHead, then adds the converted padding. With no
     * stored heights it returns 0.
     */
    override fun getFirstPeekHeight(): Float {
        heightStatus?.run {
            val speekHeight =
                findingDrop + findingPick + findingHead + dpToPx(8F)
            return speekHeight
        }
        return 0F
    }

    /**
     * Uses only findingHead plus padding. For example, updateHeights(h, 40, 60, 20) stores
     * findingHead = 40, so this returns 40 plus the converted 8.
     */
    override fun getSecondPeekHeight(): Float {
        heightStatus?.run {

            val speekHeight =  findingHead + dpToPx(8F)
            return speekHeight
        }

        return 0F
    }

    fun updateHeights(
        height: Int,
        pick: Int,
        drop: Int,
        head: Int
    ) {
        // Stored as MapFocusModel.setHeightDetails stores the same four measurements.
        this.heightStatus = HeightOfViewStatus
            .Success(
                findingHeight = height,
                findingPick = pick,
                findingDrop = drop,
                findingHead = head
            )
    }

}
