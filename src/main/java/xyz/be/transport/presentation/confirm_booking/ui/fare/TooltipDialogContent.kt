/*
 * Fills an undimmed dialog with a full-screen box that draws a highlight overlay and an animated
 * tooltip, and dismisses on back or tap. Drawing and tapping share Ref holders: each draw records
 * the anchor and tooltip rects that the tap handler reads later. Every dismissal hides the visible
 * flag before calling onDismiss.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogWindowProvider
import kotlin.jvm.internal.Ref

@Composable
private fun TooltipDialogContent(
    onDismiss: () -> Unit,
    visible: MutableState<Boolean>,
    tooltipRect: Ref.ObjectRef<Rect?>,
    anchorRect: Ref.ObjectRef<Rect?>,
    sizeRef: Ref.ObjectRef<Size?>,
    offsetRef: Ref.ObjectRef<Offset?>,
    offsetDp: Dp,
    highlightRadius: Float,
    highlightInset: Float,
    highlightSpacing: Float,
    arrowAnimatable: Animatable<Float, AnimationVector1D>,
    textLayout: TextLayoutResult,
) {
    // Back press uses the same hide-then-dismiss order as a tap.
    BackHandler(onBack = {
        setTooltipVisible(visible, false)
        onDismiss()
    })

    // Zero dim stops the dialog window from greying the screen, so only this box's drawing covers
    // the content.
    val view = LocalView.current
    (view.parent as? DialogWindowProvider)?.window?.setDimAmount(0f)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                detectTapGestures { offset ->
                    val isInTooltip = tooltipRect.element?.contains(offset) == true
                    val isOnAnchor = anchorRect.element?.contains(offset) == true

                    // Taps inside the tooltip rect, or anywhere outside the anchor rect, dismiss it
                    if (isInTooltip || !isOnAnchor) {
                        setTooltipVisible(visible, false)
                        onDismiss()
                    }
                }
            }
            .drawBehind {
                // An unset size falls back to zero.
                val size = sizeRef.element ?: Size(0f, 0f)
                val offset = offsetRef.element
                val labelX = offset?.x ?: 0f
                // The label sits offsetDp above the target's y: y 300px with 8dp at density 2
                // gives 284px; an unset offset puts it at the origin.
                val labelY = (offset?.y ?: 0f) - offsetDp.toPx()

                drawHighlightOverlay(
                    drawScope = this,
                    highlightRadius,
                    highlightInset,
                    offsetDp.value,
                    offsetRef.element,
                    sizeRef.element,
                    highlightSpacing
                )

                drawAnimatedText(
                    drawScope = this@drawBehind,
                    labelPos = Offset(labelX, labelY),
                    arrowAnimatable = arrowAnimatable,
                    textLayout = textLayout,
                    size = size,
                    setAnchorRect = { anchorRect.element = it },
                    setTooltipRect = { tooltipRect.element = it }
                )
            }
    )
}
