/*
 * Drives a bottom sheet's peek height from a FindingType, using a CountDownTimer that the handler
 * itself extends. Setting type applies a peek height and then calls onTypeChanged; STATE_SECOND
 * also starts the timer, whose onFinish applies the second height and collapses the sheet. A
 * callback added at construction cancels the timer once the sheet leaves the collapsed state,
 * first applying the second height while a run is active and not yet canceled. The running and canceled
 * flags tie these paths together, and only reset or restart clears them.
 */
package xyz.be.core.util.findingtype

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 *
 * на основе [FindingType]:
 *
 * когда [FindingType] = [FindingType.STATE_FIRST]
 * высота боттом шита будет [getFirstPeekHeight]
 *
 * когда [FindingType] = [FindingType.STATE_SECOND]
 * запускается счетчик, высота боттом шита будет [getFirstPeekHeight],
 * а затем [getSecondPeekHeight]
 *
 * когда [FindingType] = [FindingType.STATE_THIRD]
 * высота боттом шита будет [BottomSheetBehavior.PEEK_HEIGHT_AUTO]
 *
 *
 * проблемы, которые решает данный класс:
 *
 * 1) [reset] - все состояния сбрасываются, боттом шит сворачивается
 *
 * 2) когда боттом шит переходит в любое состояние, кроме [BottomSheetBehavior.STATE_COLLAPSED],
 * - отменяем [CountDownTimer], таким образом когда пользователь взаимодействует
 * с боттом шитом счетчик не свернет боттом шит
 *
 * 3) когда счетчик ([CountDownTimer]) завершается боттом шит будет:
 * - получит высоту [getSecondPeekHeight], если тип [FindingType.STATE_SECOND]
 * - свернут ([BottomSheetBehavior.STATE_COLLAPSED])
 *
 * **управляйте состоянием ответа**, когда ожидаете его, используйте:
 * 1) [type]/[setFindingTypeId]
 * 2) [restart]
 *
 *
 */
abstract class FindingTypeHandler<V: View>(
    private val context: Context,
    private val view: View,
    block: (View, Int) -> Unit,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Stays true after onFinish, so another STATE_SECOND starts the timer again only after reset
     * or restart.
     */
    private var running = false
    /**
     * Makes the cancellation and the second-height switch in the callback happen only once per
     * run.
     */
    private var canceled = false
    /**
     * Resolved during init, so the view must already carry a BottomSheetBehavior in its layout
     * params or from() throws.
     */
    private val behavior by lazy { BottomSheetBehavior.from(getView()) }

    private var findingType = FindingType.STATE_FIRST

    init {
        getBottomSheetBehavior().addBottomSheetCallback(
            CallBack { bottomSheet, newState ->
                // пока боттом шит не свернут, отменяем счетчик
                if (newState != BottomSheetBehavior.STATE_COLLAPSED) {
                    if (running && !canceled) applySecondPeekHeight()
                    cancelIfRunning()
                }
                block(bottomSheet, newState)
            }
        )
    }

    var type: FindingType
        get() = findingType
        set(value) {
            findingType = value
            // The height is applied before onTypeChanged, so the hook already sees it.
            applyCurrentType()
            onTypeChanged()
        }

    fun setFindingTypeId(id: Int) {
        // Any id other than 1 or 2, such as 0 or 4, gives STATE_THIRD.
        type = when (id) {
            1 -> FindingType.STATE_FIRST
            2 -> FindingType.STATE_SECOND
            else -> FindingType.STATE_THIRD
        }
    }

    abstract fun onTypeChanged()

    abstract fun getFirstPeekHeight(): Float
    abstract fun getSecondPeekHeight(): Float

    fun getContext() = context
    fun getView() = view

    override fun onTick(millisUntilFinished: Long) = Unit

    /**
     * If type left STATE_SECOND while the timer ran, this only collapses the sheet.
     */
    override fun onFinish() {
        getBottomSheetBehavior().apply {
            applySecondPeekHeight()
            state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun applyFirstPeekHeight() {
        getBottomSheetBehavior().peekHeight = getFirstPeekHeight().toInt()
    }

    private fun applySecondPeekHeight() {
        val behavior = getBottomSheetBehavior()
        if (type == FindingType.STATE_SECOND) {
            behavior.peekHeight = getSecondPeekHeight().toInt()
        }
    }

    private fun resetState() {
        // Cancelling first stops a pending onFinish from collapsing the sheet after the reset;
        // type itself is kept.
        cancelIfRunning()
        canceled = false
        running = false
        applyFirstPeekHeight()
        getBottomSheetBehavior().state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun cancelIfRunning() {
        if (canceled || running.not()) return
        if (running) cancel()
        canceled = true
    }

    private fun applyCurrentType() = when (type) {
        FindingType.STATE_FIRST -> applyFirstState()
        FindingType.STATE_SECOND -> applySecondState()
        FindingType.STATE_THIRD -> applyThirdState()
    }

    private fun applyFirstState() = applyFirstPeekHeight()
    private fun applyThirdState() = getBottomSheetBehavior().apply {
        peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
    }

    private fun applySecondState() {
        // Repeating STATE_SECOND while running neither restarts the countdown nor changes the
        // height.
        if (!running) {
            this.start()
            applyFirstPeekHeight()
            running = true
        }
    }

    private fun getBottomSheetBehavior() = behavior

    /**
     * Сбрасывает состояние счетчика и сворачивает боттом шит
     */
    fun reset() = resetState()

    /**
     * Сбрасывает состояние так же, как [reset]
     */
    fun restart() = resetState()

}
