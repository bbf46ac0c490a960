/*
 * Provides a trip-address input widget with a pick-up field, a drop-off field and a variable list
 * of stop-point rows between them, and reports typing, focus, clearing and reordering to listeners
 * set by the host. Rows are addressed by position: 0 is pick-up, 1..n are the stop points in
 * order, and n+1 is drop-off. Text, focus and clear events from every field go through
 * bindEditText, the shared text watchers and onEditTextFocusChange. Long-pressing a drag handle
 * hides the fields, shows a RecyclerView built by getDragItems, and lets ItemTouchHelper reorder
 * it; on release the fields return and the host applies the move, for example through
 * swapAddresses. Text set from code detaches the field's watcher first, so only user edits reach
 * the text listeners.
 */
package xyz.be.customer.new_search.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import xyz.be.core.data.models.SearchResult
import xyz.be.coreui.widget.BeEditText
import xyz.be.customer.Constants
import xyz.be.customer.R
import xyz.be.customer.databinding.LayoutInputLocationV2Binding
import xyz.be.customer.databinding.LayoutStopPointV2Binding
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.new_search.adapter.DragAdapter
import xyz.be.customer.new_search.adapter.DragItem
import xyz.be.customer.utils.CustomMapMarkerCreator
import xyz.be.core.ui.custom.ProgressWheel
import xyz.be.customer.v3.widgets.beInputLocation.TextWatcherInputLocation
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.isBlankOrNull
import xyz.be.new_core_ui.common.dpToPxRounded

/**
 * A vertical LinearLayout that owns its inflated views and all per-field state; the host drives it
 * through the public setters and listener properties.
 */
class BeInputLocationV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout with this view as its parent; every view getter below reads from this
     * single binding.
     */
    private val binding = LayoutInputLocationV2Binding.inflate(LayoutInflater.from(context), this)
    private val edtPickUp get() = binding.edtPickUp
    private val edtDropOff get() = binding.edtDropOff
    private val lltPickUpParent get() = binding.lltPickUpParent
    private val lltPickUp get() = binding.lltPickUp
    private val lltDropOff get() = binding.lltDropOff
    private val lltDropOffParent get() = binding.lltDropOffParent
    private val lltAddStopPoint get() = binding.lltAddStopPoint
    private val btnSwitch get() = binding.btnSwitch
    private val lltStopPointsParent get() = binding.lltStopPointsParent
    private val ivClearAddressPickUp get() = binding.ivClearAddressPickUp
    private val ivClearAddressDropOff get() = binding.ivClearAddressDropOff
    private val progressBarSearchDropOff get() = binding.progressBarSearchDropOff
    private val progressBarSearchPickUp get() = binding.progressBarSearchPickUp
    private val icDragDropOff get() = binding.icDragDropOff
    private val icDragPickUp get() = binding.icDragPickUp
    private val rcvDrag get() = binding.rcvDrag
    private val icPickUpRemove get() = binding.icPickUpRemove
    private val icDropOffRemove get() = binding.icDropOffRemove
    private val icDropOff get() = binding.icDropOff

    /**
     * Resolves the clear icon inside the focused stop-point row, so it is null whenever no stop
     * point holds focus and stop-point operations become no-ops.
     */
    private val imageViewStopPointCrossFocusing get() = focusedStopPointView?.findViewById<ImageView>(R.id.ivClearAddressStopPoint)

    private val progressBarStopPointFocusing get() = focusedStopPointView?.findViewById<ProgressWheel>(R.id.progressBarSearchStopPoint)

    /**
     * Set when a stop-point field gains focus and reset to null when any field loses focus or a
     * non-stop-point field gains it; the "Focusing" getters depend on it.
     */
    private var focusedStopPointView: View? = null // View contains edtStopPoint that is focusing
    val editTextStopPointFocusing: BeEditText? get() = focusedStopPointView?.findViewById<BeEditText>(R.id.edtStopPoint)

    /**
     * Slot i holds the edit text of the (i+1)-th stop point in current order; only slot 0 is read, by
     * focusFirstStopPoint.
     */
    private var stopPointViews: MutableList<EditText?> =
        MutableList(Constants.MAX_DESTINATION.toInt()) { null }

    private val dragAdapter = DragAdapter()
    /**
     * Adapter position of the handle being pressed, or -1 between drags; the long-press callback
     * uses it to find the view holder to drag.
     */
    private var dragPosition = -1
    /**
     * Position (same 0..n+1 scheme) of the field that had focus when the drag began, kept in step
     * with every move so focus can be restored on release; -1 means no field had focus.
     */
    private var focusPositionBeforeDrag = -1
    /**
     * Upper limit on stop-point rows; when the count equals it the add button is hidden, and a
     * null value would keep the button always visible.
     */
    private var maxStopPoint: Int? = Constants.MAX_DESTINATION.toInt()

    var stopPointSearchListener: StopPointSearchListener? = null

    var onFocusChangeListener: OnFocusChangeListener? = null

    var onClearListener: OnClearListener? = null

    var onTextChangeListener: OnTextChangeListener? = null

    // Listeners
    var onSwitchResultListener: (() -> Unit)? = null

    var onAddStopPointClickListener: (() -> Unit)? = null

    var onDragResultListener: ((fromPos: Int, toPos: Int) -> Unit)? = null

    var onDragResultCompleted: (() -> Unit)? = null

    /**
     * Notifies the host when a stop-point row is created, passing the optional result given to
     * addStopPoint, and when one is removed.
     */
    interface StopPointSearchListener {
        fun onStopPointSearch(editTextSearch: EditText, searchResult: SearchResult?)
        /**
         * idxView is the row's former index among the stop points, or -1 when the row was removed
         * through the drop-off remove button.
         */
        fun onStopPointRemoved(editText: EditText, idxView: Int)
    }

    interface OnFocusChangeListener {
        /**
         * isClicked is true when the callback comes from a tap on the field and false when it
         * comes from a focus gain.
         */
        fun onFocusChanged(text: String, focusMode: FocusMode, isClicked: Boolean)
    }

    interface OnTextChangeListener {
        fun onTextChanged(text: String)
    }

    interface OnClearListener {
        fun onClear(focusMode: FocusMode, editText: EditText)
    }

    /**
     * The three watchers differ only in the FocusMode they report; all forward to
     * handleTextChanged.
     */
    private val textWatcherPickup =
        object : TextWatcherInputLocation(FocusMode.PICK_UP) {
            override fun onEditChanged(s: Editable?, focusMode: FocusMode) {
                handleTextChanged(s, focusMode)
            }
        }
    private val textWatcherDropOff =
        object : TextWatcherInputLocation(FocusMode.DROP_OFF) {
            override fun onEditChanged(s: Editable?, focusMode: FocusMode) {
                handleTextChanged(s, focusMode)
            }
        }

    /**
     * One instance is attached to every stop-point field, so the same object must be removed and
     * re-added around any text set from code.
     */
    private val textWatcherStopPoint =
        object : TextWatcherInputLocation(FocusMode.STOP_POINT) {
            override fun onEditChanged(s: Editable?, focusMode: FocusMode) {
                handleTextChanged(s, focusMode)
            }
        }

    /**
     * Only vertical drags are allowed and swiping is disabled, so onSwiped is never reached.
     */
    private val itemTouchHelper: ItemTouchHelper =
        ItemTouchHelper(object :
            ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

            override fun onMove(
                recyclerView: RecyclerView, fromViewHolder: RecyclerView.ViewHolder,
                toViewHolder: RecyclerView.ViewHolder
            ): Boolean {
                // Positions index the drag list from getDragItems, so 0 is pick-up and the last
                // position is drop-off.
                val fromPos = fromViewHolder.adapterPosition
                val toPos = toViewHolder.adapterPosition
                // Keeps the saved focus index on the same row as rows trade places. Example: focus
                // was on 2 and row 1 is dragged to 2, so the focused row moves to 1 and the index
                // becomes 1.
                if (fromPos != toPos) {
                    if (fromPos == focusPositionBeforeDrag) {
                        focusPositionBeforeDrag = toPos
                    } else if (toPos == focusPositionBeforeDrag) {
                        focusPositionBeforeDrag = fromPos
                    }
                    dragAdapter.moveItem(fromPos, toPos)
                    if (onDragResultListener != null) {
                        onDragResultListener!!.invoke(fromPos, toPos)
                    }
                }
                return true
            }

            // Drag starts only through startDrag from the long-press detector on a handle, never
            // from a long press on the list item itself.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })

    /**
     * Receives every touch event from the handles; on a long press it starts the ItemTouchHelper
     * drag for the row at dragPosition, if that row is laid out.
     */
    private val simpleLongPressDetection: SimpleLongPressDetection =
        object : SimpleLongPressDetection() {
            override fun onLongPress() {
                val viewHolder = rcvDrag.findViewHolderForAdapterPosition(dragPosition)
                if (viewHolder != null) {
                    itemTouchHelper.startDrag(viewHolder)
                }
            }
        }

    /**
     * Sets up the static views and wires the pick-up and drop-off fields; stop-point rows are
     * wired later, one by one, in addStopPoint.
     */
    init {
        orientation = VERTICAL
        edtPickUp.setHint(Utils.getString(R.string.input_pickup_hint))
        // An empty argument gives the unnumbered drop-off hint; once stop points exist the hint
        // carries the drop-off's number instead.
        edtDropOff.setHint(String.format(Utils.getString(R.string.input_destination_hint), ""))
        rcvDrag.setLayoutManager(LinearLayoutManager(context))
        rcvDrag.addItemDecoration(MiddleSpacingItemDecoration(context.dpToPxRounded(8)))
        rcvDrag.setAdapter(dragAdapter)
        itemTouchHelper.attachToRecyclerView(rcvDrag)
        btnSwitch.setOnClickListener { onSwitchResultListener?.invoke() }
        lltAddStopPoint.setOnClickListener {
            // The host is notified before the new empty row is created and focused.
            onAddStopPointClickListener?.invoke()
            addStopPoint(null, isFocus = true)
        }
        // Removes the last stop-point row. The button is made visible only while stop points exist
        // (addStopPoint shows it, removeStopPoint hides it at zero).
        icDropOffRemove.setOnClickListener {
            val childDestination =
                lltStopPointsParent.getChildAt(lltStopPointsParent.childCount - 1)
            removeStopPoint(childDestination, true)
        }
        setDragTouchListener(icDragPickUp, 0)
        // The index is captured when the listener is set, so the drop-off handle is registered
        // again each time the stop-point count changes.
        setDragTouchListener(icDragDropOff, lltStopPointsParent.childCount + 1)
        bindEditText(lltPickUp, edtPickUp, ivClearAddressPickUp, FocusMode.PICK_UP, textWatcherPickup)
        bindEditText(lltDropOff, edtDropOff, ivClearAddressDropOff, FocusMode.DROP_OFF, textWatcherDropOff)
    }

    /**
     * Restores the normal field layout after a drag and empties the drag list.
     */
    private fun showInputFields() {
        lltPickUpParent.visibility = View.VISIBLE
        lltDropOffParent.visibility = View.VISIBLE
        lltStopPointsParent.visibility = View.VISIBLE
        rcvDrag.visibility = View.GONE
        dragAdapter.setData(emptyList())
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setDragTouchListener(view: View, index: Int) {
        view.setOnTouchListener { v: View, event: MotionEvent ->
            onDragTouch(index, v, event)
        }
    }

    /**
     * Runs the long-press detector on every event and forwards DOWN, MOVE, UP and CANCEL to the
     * RecyclerView so ItemTouchHelper can follow the finger. Other actions return false.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun onDragTouch(index: Int, v: View, event: MotionEvent): Boolean {
        var handled = false
        simpleLongPressDetection.handleEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Focus must be read before showDragView hides the fields.
                focusPositionBeforeDrag = getFocusPosition()
                dragPosition = index
                showDragView()
                // The list must be visible and populated before the DOWN event reaches it,
                // otherwise ItemTouchHelper has no row under the touch.
                rcvDrag.dispatchTouchEvent(event)
                handled = true
            }

            MotionEvent.ACTION_MOVE -> {
                rcvDrag.dispatchTouchEvent(event)
                handled = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // UP is forwarded first so ItemTouchHelper can finish the drag, then the fields
                // come back.
                rcvDrag.dispatchTouchEvent(event)
                dragPosition = -1
                showInputFields()
                // If no field had focus the saved value is -1, getEditTextAt returns null, and
                // nothing is focused.
                focusEditTextAt(focusPositionBeforeDrag)
                focusPositionBeforeDrag = -1
                if (onDragResultCompleted != null) {
                    onDragResultCompleted!!.invoke()
                }
                handled = true
            }
        }
        return handled
    }

    /**
     * Replaces the fields with a snapshot list of the current addresses in pick-up, stops,
     * drop-off order.
     */
    private fun showDragView() {
        lltPickUpParent.visibility = View.GONE
        lltDropOffParent.visibility = View.GONE
        lltStopPointsParent.visibility = View.GONE
        rcvDrag.visibility = View.VISIBLE
        dragAdapter.setData(getDragItems())
    }

    /**
     * Wires one field: a tap focuses it and reports isClicked=true, focus changes go to
     * onEditTextFocusChange, typing goes to the given watcher, and the clear icon empties it.
     */
    private fun bindEditText(
        lltRoot: View,
        editText: BeEditText,
        imgClear: View,
        focusMode: FocusMode,
        textWatcher: TextWatcherInputLocation
    ) {
        // Refreshes the indicators because a tap on an already focused field produces no focus
        // change.
        editText.setDebouncedClickListener {
            editText.focusAndShowKeyboard()
            setClearIconVisibility(
                if (editText.text.isBlankOrNull) View.GONE else View.VISIBLE,
                focusMode
            )
            setProgressVisibility(View.GONE, focusMode)
            this.onFocusChangeListener?.onFocusChanged(
                editText.text.toString(),
                focusMode,
                true
            )
        }
        editText.setOnFocusChangeListener { view, hasFocus ->
            onEditTextFocusChange(focusMode, lltRoot, editText, view, hasFocus)
        }
        editText.addTextChangedListener(textWatcher)
        imgClear.setDebouncedClickListener {
            // onClear fires only when there was text to clear; the icon is hidden either way.
            // setText("") here goes through the watcher, so handleTextChanged runs for the empty
            // text.
            if (!editText.text?.toString().isNullOrEmpty()) {
                onClearListener?.onClear(focusMode, editText)
                editText.setText("")
                editText.setSelection(0) // Reset cursor position to the beginning
            }
            imgClear.visibility = View.GONE
        }
    }

    /**
     * On gain, resets every stop-point row to the gray border with its clear icon hidden,
     * highlights this row in blue, refreshes its indicators and reports isClicked=false. On loss,
     * it updates this row's indicators and restores the gray border.
     */
    private fun onEditTextFocusChange(
        focusMode: FocusMode,
        lltRoot: View,
        editText: BeEditText,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            if (focusMode == FocusMode.STOP_POINT) {
                // lltRoot sits inside the inflated stop-point row, so its parent is the row root.
                // This must be set before the clear-icon and progress calls below, which resolve
                // the stop-point views through it.
                focusedStopPointView = lltRoot.parent as? View
            }
            // Only stop-point rows are reset here; the pick-up and drop-off rows restore their own
            // borders when they lose focus.
            for (i in 0 until lltStopPointsParent.childCount) {
                val childLinear = lltStopPointsParent.getChildAt(i)
                    ?.findViewById<LinearLayout>(R.id.lltStopPoint)
                childLinear?.background = ContextCompat.getDrawable(
                    context, R.drawable.background_border_stroke_gray
                )
            }
            for (i in 0 until lltStopPointsParent.childCount) {
                val ivCrossFocus = lltStopPointsParent.getChildAt(i)
                    ?.findViewById<ImageView>(R.id.ivClearAddressStopPoint)
                ivCrossFocus?.visibility = View.GONE
            }
            lltRoot.background =
                ContextCompat.getDrawable(context, R.drawable.background_border_blue)
            setClearIconVisibility(
                if (editText.text.isBlankOrNull) View.GONE else View.VISIBLE,
                focusMode
            )
            setProgressVisibility(View.GONE, focusMode)
            this.onFocusChangeListener?.onFocusChanged(
                editText.text.toString(),
                focusMode,
                false
            )
        } else {
            // Runs while focusedStopPointView still points at this row, so a stop point that loses
            // focus with text keeps its clear icon showing.
            setClearIconVisibility(
                if (editText.text.isBlankOrNull) View.GONE else View.VISIBLE,
                focusMode
            )
            setProgressVisibility(View.GONE, focusMode)
            focusedStopPointView = null
            lltRoot.background =
                ContextCompat.getDrawable(context, R.drawable.background_border_stroke_gray)
        }
        // Ensures a pick-up or drop-off focus change never leaves a stop-point row marked as
        // focused.
        if (focusMode != FocusMode.STOP_POINT) {
            focusedStopPointView = null
        }
    }

    /**
     * Removes a row, notifies the listener, then renumbers the remaining rows' markers and hints
     * and re-registers the drag handles for the new positions.
     */
    private fun removeStopPoint(view: View, isFromDestination: Boolean = false) {
        val idx = lltStopPointsParent.indexOfChild(view)
        lltStopPointsParent.removeView(view)
        stopPointViews = MutableList<EditText?>(stopPointViews.size) { getEditTextAt(it) }
        if (stopPointSearchListener != null) {
            val editText = view.findViewById<EditText>(R.id.edtStopPoint)
            // The listener is called after the row is detached, so the index it gets is the row's
            // former position.
            stopPointSearchListener!!.onStopPointRemoved(
                editText,
                if (isFromDestination) -1 else idx
            )
        }
        // When called from the drop-off remove button, focusedStopPointView is left as it was.
        if (view == focusedStopPointView) {
            if (!isFromDestination) {
                focusedStopPointView = null
            }
        }
        // The add button returns as soon as the count drops below the maximum. Example: with max 3
        // and three rows, removing one shows it again.
        val stopPointCount = lltStopPointsParent.childCount
        if (maxStopPoint == null || stopPointCount != maxStopPoint) {
            lltAddStopPoint.visibility = View.VISIBLE
        } else {
            lltAddStopPoint.visibility = View.GONE
        }

        // Set icon, hint for Drop off
        if (lltStopPointsParent.childCount == 0) {
            showTwoFieldForm()
        } else {
            // Renumbers by current order. Example: with stops 1,2,3, removing the second leaves
            // markers 1 and 2, and the drop-off becomes 3.
            val childCount = lltStopPointsParent.childCount
            for (i in 0 until childCount) {
                val lltStopPoint = lltStopPointsParent.getChildAt(i)
                if (lltStopPoint != null) {
                    lltStopPoint.findViewById<View>(R.id.icDragStopPoint)?.let { setDragTouchListener(it, i + 1) }
                    val imStopPoint = lltStopPoint.findViewById<ImageView>(R.id.icStopPoint)
                    imStopPoint?.setImageBitmap(
                        CustomMapMarkerCreator.createStopPointMarker(
                            context,
                            (i + 1).toString(),
                            Utils.dpToPx(context, 10)
                        )
                    )
                }
            }
            icDropOff.setImageBitmap(
                CustomMapMarkerCreator.createStopPointMarker(
                    context,
                    (lltStopPointsParent.childCount + 1).toString(),
                    Utils.dpToPx(context, 10)
                )
            )
            edtDropOff.setHint(
                String.format(
                    Utils.getString(R.string.input_destination_hint),
                    lltStopPointsParent.childCount + 1
                )
            )
        }

        // Set hint for stop point
        for (i in 0 until lltStopPointsParent.childCount) {
            // Stop-point hints use the same format string as the drop-off, numbered from 1.
            val lltStopPoint = lltStopPointsParent.getChildAt(i)?.findViewById<BeEditText>(R.id.edtStopPoint)
            lltStopPoint?.let {
                lltStopPoint.setHint(
                    String.format(Utils.getString(R.string.input_destination_hint), i + 1)
                )
            }
        }

        // Set view drag drop off
        setDragTouchListener(icDragDropOff, lltStopPointsParent.childCount + 1)
    }

    /**
     * Any edit shows the clear icon and hides the spinner. An empty edit then triggers the clear
     * icon's click handler; since the text is already empty there, onClear is skipped and the icon
     * ends up hidden.
     */
    private fun handleTextChanged(s: Editable?, focusMode: FocusMode) {
        setClearIconVisibility(View.VISIBLE, focusMode)
        setProgressVisibility(View.GONE, focusMode)
        this.onTextChangeListener?.onTextChanged(s.toString())
        if (s.isBlankOrNull) {
            clickClearIcon(focusMode)
        }
    }

    /**
     * Moves focus to the next field still missing a result and returns its mode. From pick-up or a
     * stop point: first empty stop point, then drop-off, else pick-up. From drop-off, pick-up
     * comes first. checkListStopPointResult must hold one entry per stop-point row.
     */
    fun getNextFocusMode(
        focusMode: FocusMode,
        hasPickUpResult: Boolean,
        hasDropOffResult: Boolean,
        checkListStopPointResult: List<Boolean>
    ): FocusMode {
        var result = focusMode
        when (focusMode) {
            FocusMode.PICK_UP -> {
                // Example: from PICK_UP with results [true, false], the second stop point is
                // focused and STOP_POINT is returned.
                if (focusFirstEmptyStopPoint(checkListStopPointResult)) {
                    result = FocusMode.STOP_POINT
                } else if (!hasDropOffResult) {
                    result = FocusMode.DROP_OFF
                    edtDropOff.focusAndShowKeyboard()
                } else {
                    // When everything is filled, focus goes to pick-up, and to drop-off when
                    // leaving from drop-off.
                    result = FocusMode.PICK_UP
                    edtPickUp.focusAndShowKeyboard()
                }
            }
            FocusMode.DROP_OFF -> {
                if (!hasPickUpResult) {
                    result = FocusMode.PICK_UP
                    edtPickUp.focusAndShowKeyboard()
                } else if (focusFirstEmptyStopPoint(checkListStopPointResult)) {
                    result = FocusMode.STOP_POINT
                } else {
                    result = FocusMode.DROP_OFF
                    edtDropOff.focusAndShowKeyboard()
                }
            }
            FocusMode.STOP_POINT -> {
                if (focusFirstEmptyStopPoint(checkListStopPointResult)) {
                    result = FocusMode.STOP_POINT
                } else if (!hasDropOffResult) {
                    result = FocusMode.DROP_OFF
                    edtDropOff.focusAndShowKeyboard()
                } else {
                    result = FocusMode.PICK_UP
                    edtPickUp.focusAndShowKeyboard()
                }
            }
        }
        return result
    }

    /**
     * Focuses the first stop point whose entry is false and reports whether one was found; an
     * index past the list's end throws.
     */
    private fun focusFirstEmptyStopPoint(checkListStopPointResult: List<Boolean>): Boolean {
        for (i in 0 until lltStopPointsParent.childCount) {
            val lltStopPoint =
                lltStopPointsParent.getChildAt(i)?.findViewById<BeEditText>(R.id.edtStopPoint)
            if (!checkListStopPointResult[i]) {
                // The field is made focusable again before focusing it.
                lltStopPoint?.isFocusable = true
                lltStopPoint?.isFocusableInTouchMode = true
                lltStopPoint?.focusAndShowKeyboard()
                return true
            }
        }
        return false
    }

    /**
     * Uses the first recorded stop-point field; it does nothing when slot 0 is empty.
     */
    fun focusFirstStopPoint() {
        stopPointViews.getOrNull(0)?.apply {
            clearFocus()
            (this as? BeEditText)?.focusAndShowKeyboard()
        }
    }

    /**
     * Clears focus and then calls focusAndShowKeyboard on the same field; for STOP_POINT it does
     * nothing when no stop point is focused.
     */
    fun clearFocusFor(focusMode: FocusMode) {
        when (focusMode) {
            FocusMode.PICK_UP -> {
                edtPickUp.clearFocus()
                edtPickUp.focusAndShowKeyboard()
            }

            FocusMode.DROP_OFF -> {
                edtDropOff.clearFocus()
                edtDropOff.focusAndShowKeyboard()
            }

            FocusMode.STOP_POINT -> {
                editTextStopPointFocusing?.apply {
                    clearFocus()
                    focusAndShowKeyboard()
                }
            }
        }
    }

    /**
     * Returns the edit text of the idx-th stop point, or null for any index outside 0 until the
     * row count, including negative ones.
     */
    private fun getEditTextAt(idx: Int): BeEditText? {
        for (i in 0 until lltStopPointsParent.childCount) {
            if (i == idx) {
                val item = lltStopPointsParent.getChildAt(i)
                return item?.findViewById<BeEditText>(R.id.edtStopPoint)
            }
        }
        return null
    }

    /**
     * For STOP_POINT this reads the focused stop point only, and returns an empty string when none
     * is focused.
     */
    fun getTextFor(focusMode: FocusMode): String {
        return when (focusMode) {
            FocusMode.PICK_UP -> edtPickUp.text?.toString() ?: ""
            FocusMode.DROP_OFF -> edtDropOff.text?.toString() ?: ""
            FocusMode.STOP_POINT -> editTextStopPointFocusing?.text?.toString() ?: ""
        }
    }

    /**
     * Maps a position in the 0..n+1 scheme back to its field; position p in 1..n is stop point
     * p-1.
     */
    private fun focusEditTextAt(pos: Int) {
        if (pos == 0) {
            edtPickUp.focusAndShowKeyboard()
        } else if (pos == lltStopPointsParent.childCount + 1) {
            edtDropOff.focusAndShowKeyboard()
        } else {
            val item = getEditTextAt(pos - 1)
            item?.focusAndShowKeyboard()
        }
    }

    /**
     * Unlike setAddress, the watcher stays attached here, so handleTextChanged runs for the
     * emptied field.
     */
    fun clearDropOff() {
        edtDropOff.setText("")
        edtDropOff.setSelection(0)
    }

    /**
     * Sets a field's text with its watcher detached, so no text or clear callbacks fire. A blank
     * or null address then shows that field's spinner, and a non-blank one shows its clear icon.
     * With a null mode no text changes and all indicators end up hidden.
     */
    fun setAddress(address: String?, focusMode: FocusMode?) {
        when (focusMode) {
            FocusMode.PICK_UP -> {
                edtPickUp.removeTextChangedListener(textWatcherPickup)
                edtPickUp.setText(address ?: "")
                edtPickUp.setSelection(0) // Reset cursor position to the beginning
                edtPickUp.addTextChangedListener(textWatcherPickup)
            }

            FocusMode.DROP_OFF -> {
                edtDropOff.removeTextChangedListener(textWatcherDropOff)
                edtDropOff.setText(address ?: "")
                edtDropOff.setSelection(0) // Reset cursor position to the beginning
                edtDropOff.addTextChangedListener(textWatcherDropOff)
            }

            FocusMode.STOP_POINT -> {
                editTextStopPointFocusing?.apply {
                    removeTextChangedListener(textWatcherStopPoint)
                    setText(address ?: "")
                    setSelection(0) // Reset cursor position to the beginning
                    addTextChangedListener(textWatcherStopPoint)
                }
            }

            else -> {}
        }
        // A whitespace-only address counts as empty because it is trimmed before the check.
        if ((address != null) && address.trim().isNotEmpty()) {
            setProgressVisibility(View.GONE, focusMode)
            setClearIconVisibility(View.VISIBLE, focusMode)
        } else {
            setProgressVisibility(View.VISIBLE, focusMode)
            setClearIconVisibility(View.GONE, focusMode)
        }
    }

    /**
     * Also hides the add and switch controls, since they only apply while both ends are shown.
     */
    fun hideDropOff() {
        lltDropOffParent.visibility = View.GONE
        lltAddStopPoint.visibility = View.GONE
        btnSwitch.visibility = View.GONE
    }

    fun hidePickUp() {
        lltPickUpParent.visibility = View.GONE
        lltAddStopPoint.visibility = View.GONE
        btnSwitch.visibility = View.GONE
    }

    /**
     * Hides every clear icon, then applies the given visibility to the one for focusMode, so at
     * most one is shown at a time; a null mode leaves all hidden.
     */
    fun setClearIconVisibility(visibility: Int, focusMode: FocusMode?) {
        ivClearAddressPickUp.visibility = View.GONE
        ivClearAddressDropOff.visibility = View.GONE
        imageViewStopPointCrossFocusing?.visibility = View.GONE
        when (focusMode) {
            FocusMode.PICK_UP -> ivClearAddressPickUp.visibility = visibility
            FocusMode.DROP_OFF -> ivClearAddressDropOff.visibility = visibility
            FocusMode.STOP_POINT ->
                imageViewStopPointCrossFocusing?.visibility = visibility

            else -> {}
        }
    }

    /**
     * Same one-at-a-time rule as setClearIconVisibility, applied to the search spinners.
     */
    fun setProgressVisibility(visibility: Int, focusMode: FocusMode?) {
        progressBarSearchPickUp.visibility = View.GONE
        progressBarSearchDropOff.visibility = View.GONE
        progressBarStopPointFocusing?.visibility = View.GONE
        when (focusMode) {
            FocusMode.PICK_UP -> progressBarSearchPickUp.visibility = visibility
            FocusMode.DROP_OFF -> progressBarSearchDropOff.visibility = visibility
            FocusMode.STOP_POINT ->
                progressBarStopPointFocusing?.visibility = visibility

            else -> {}
        }
    }

    fun hideAddAndSwitch() {
        lltAddStopPoint.visibility = View.GONE
        btnSwitch.visibility = View.GONE
    }

    /**
     * Switches to a drop-off-only form with its own hint; pick-up, add and switch stay hidden.
     */
    fun showDropOffEnterAddress() {
        lltPickUpParent.visibility = View.GONE
        lltAddStopPoint.visibility = View.GONE
        btnSwitch.visibility = View.GONE
        edtDropOff.setHint(Utils.getString(R.string.enter_address))
    }

    fun showAddAndSwitch() {
        lltAddStopPoint.visibility = View.VISIBLE
        btnSwitch.visibility = View.VISIBLE
    }

    /**
     * Shows only the drop-off row with a custom hint, and an icon loaded by Glide when the URL is
     * not empty.
     */
    fun setDropOffPlaceholder(iconUrl: String, placeHolder: String) {
        lltPickUpParent.visibility = View.GONE
        lltAddStopPoint.visibility = View.GONE
        btnSwitch.visibility = View.GONE
        edtDropOff.setHint(placeHolder)
        if (iconUrl.isNotEmpty()) {
            Glide.with(icDropOff).load(iconUrl).into(icDropOff)
        }
        // Requires the parent to supply MarginLayoutParams, or the cast throws.
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = context.dpToPxRounded(8)
        setLayoutParams(layoutParams)
    }

    /**
     * Writes firstName into the field at fromPos and secondName into the field at toPos, using the
     * 0..n+1 position scheme. An empty name falls back to the other field's current text. Example:
     * pick-up "A", stop 1 "B", swapAddresses(0, 1, "", "") gives pick-up "B" and stop 1 "A".
     * Watchers are detached for each write.
     */
    fun swapAddresses(
        fromPos: Int,
        toPos: Int,
        firstName: String,
        secondName: String
    ) {
        var firstName = firstName
        var secondName = secondName
        // Starts as the stop-point count n.
        var numStopPoint = lltStopPointsParent.childCount
        if (fromPos == 0) {
            val item = getEditTextAt(toPos - 1)
            firstName = if (firstName.isEmpty()) item?.text?.toString() ?: "" else firstName
            secondName = if (secondName.isEmpty()) edtPickUp.getText()?.toString() ?: "" else secondName
            edtPickUp.removeTextChangedListener(textWatcherPickup)
            edtPickUp.setText(firstName)
            edtPickUp.setSelection(0) // Reset cursor position to the beginning
            edtPickUp.addTextChangedListener(textWatcherPickup)
            item?.removeTextChangedListener(textWatcherStopPoint)
            item?.setText(secondName)
            item?.setSelection(0) // Reset cursor position to the beginning
            item?.addTextChangedListener(textWatcherStopPoint)
        } else if (fromPos == ++numStopPoint) {
            val item = getEditTextAt(toPos - 1)
            firstName = if (firstName.isEmpty()) item?.text?.toString() ?: "" else firstName
            secondName = if (secondName.isEmpty()) edtDropOff.getText()?.toString() ?: "" else secondName
            edtDropOff.removeTextChangedListener(textWatcherDropOff)
            edtDropOff.setText(firstName)
            edtDropOff.setSelection(0) // Reset cursor position to the beginning
            edtDropOff.addTextChangedListener(textWatcherDropOff)
            item?.removeTextChangedListener(textWatcherStopPoint)
            item?.setText(secondName)
            item?.setSelection(0) // Reset cursor position to the beginning
            item?.addTextChangedListener(textWatcherStopPoint)
        } else if (toPos == 0) {
            val item = getEditTextAt(fromPos - 1)
            firstName = if (firstName.isEmpty()) edtPickUp.getText()?.toString() ?: "" else firstName
            secondName = if (secondName.isEmpty()) item?.text?.toString() ?: "" else secondName
            item?.removeTextChangedListener(textWatcherStopPoint)
            item?.setText(firstName)
            item?.setSelection(0) // Reset cursor position to the beginning
            item?.addTextChangedListener(textWatcherStopPoint)
            edtPickUp.removeTextChangedListener(textWatcherPickup)
            edtPickUp.setText(secondName)
            edtPickUp.setSelection(0) // Reset cursor position to the beginning
            edtPickUp.addTextChangedListener(textWatcherPickup)
        } else if (toPos == numStopPoint) {
            val item = getEditTextAt(fromPos - 1)
            firstName = if (firstName.isEmpty()) edtDropOff.getText()?.toString() ?: "" else firstName
            secondName = if (secondName.isEmpty()) item?.text?.toString() ?: "" else secondName
            item?.removeTextChangedListener(textWatcherStopPoint)
            item?.setText(firstName)
            item?.setSelection(0) // Reset cursor position to the beginning
            item?.addTextChangedListener(textWatcherStopPoint)
            edtDropOff.removeTextChangedListener(textWatcherDropOff)
            edtDropOff.setText(secondName)
            edtDropOff.setSelection(0) // Reset cursor position to the beginning
            edtDropOff.addTextChangedListener(textWatcherDropOff)
        } else {
            val itemFrom = getEditTextAt(fromPos - 1)
            val itemTo = getEditTextAt(toPos - 1)
            firstName = if (firstName.isEmpty()) itemTo?.text?.toString() ?: "" else firstName
            secondName = if (secondName.isEmpty()) itemFrom?.text?.toString() ?: "" else secondName
            itemFrom?.removeTextChangedListener(textWatcherStopPoint)
            itemFrom?.setText(firstName)
            itemFrom?.setSelection(0) // Reset cursor position to the beginning
            itemFrom?.addTextChangedListener(textWatcherStopPoint)
            itemTo?.removeTextChangedListener(textWatcherStopPoint)
            itemTo?.setText(secondName)
            itemTo?.setSelection(0) // Reset cursor position to the beginning
            itemTo?.addTextChangedListener(textWatcherStopPoint)
        }
    }

    /**
     * Swaps pick-up and drop-off, with empty arguments falling back to the opposite field's text,
     * then moves focus from whichever end had it to the other end.
     */
    fun setPickUpAndDropOff(firstName: String, secondName: String) {
        var firstName = firstName
        var secondName = secondName
        firstName = if (firstName.isEmpty()) edtDropOff.getText()?.toString() ?: "" else firstName
        secondName = if (secondName.isEmpty()) edtPickUp.getText()?.toString() ?: "" else secondName
        edtPickUp.removeTextChangedListener(textWatcherPickup)
        edtPickUp.setText(firstName)
        edtPickUp.setSelection(0) // Reset cursor position to the beginning
        edtPickUp.addTextChangedListener(textWatcherPickup)
        edtDropOff.removeTextChangedListener(textWatcherDropOff)
        edtDropOff.setText(secondName)
        edtDropOff.setSelection(0) // Reset cursor position to the beginning
        edtDropOff.addTextChangedListener(textWatcherDropOff)
        // Focus follows the address that just moved: if pick-up was focused, the old pick-up text
        // is now in drop-off, so drop-off is focused.
        if (edtPickUp.isFocused) {
            edtDropOff.focusAndShowKeyboard()
        } else if (edtDropOff.isFocused) {
            edtPickUp.focusAndShowKeyboard()
        }
    }
    // Add stop point
    fun addStopPoint(searchResult: SearchResult?, isFocus: Boolean) {
        // Appends a new row at the end of the stop points. It is inflated without attaching, then
        // added to the container.
        val binding =
            LayoutStopPointV2Binding.inflate(LayoutInflater.from(context), lltStopPointsParent, false)
        lltStopPointsParent.addView(binding.root)
        val childCount = lltStopPointsParent.childCount
        // Example: with max 3, the third row added hides the add button.
        if (maxStopPoint == null || childCount != maxStopPoint) {
            lltAddStopPoint.visibility = View.VISIBLE
        } else {
            lltAddStopPoint.visibility = View.GONE
        }
        // Rows beyond the stopPointViews size are not recorded.
        if (lltStopPointsParent.childCount - 1 < stopPointViews.size) {
            stopPointViews[lltStopPointsParent.childCount - 1] = binding.edtStopPoint
        }
        // The new row's number is the row count after adding, and drop-off becomes count+1.
        // Example: with one stop already present, the new row is 2 and drop-off shows 3.
        binding.icStopPoint.setImageBitmap(
            CustomMapMarkerCreator.createStopPointMarker(
                context,
                lltStopPointsParent.childCount.toString(),
                Utils.dpToPx(context, 10)
            )
        )
        icDropOff.setImageBitmap(
            CustomMapMarkerCreator.createStopPointMarker(
                context,
                (lltStopPointsParent.childCount + 1).toString(),
                Utils.dpToPx(context, 10)
            )
        )

        // Set on remove stop point
        binding.icStopPointRemove.setOnClickListener {
            removeStopPoint(binding.root)
        }

        // Bind edit text
        bindEditText(binding.lltStopPoint, binding.edtStopPoint, binding.ivClearAddressStopPoint, FocusMode.STOP_POINT, textWatcherStopPoint)
        // Focus is requested before the listener runs, so the host sees the row already focused
        // when isFocus is true.
        if (isFocus) {
            binding.edtStopPoint.focusAndShowKeyboard()
        }
        // The new field and the optional search result go to the host; searchResult is null when
        // the add button created the row.
        if (stopPointSearchListener != null) {
            stopPointSearchListener!!.onStopPointSearch(binding.edtStopPoint, searchResult)
        }
        // With stop points present, the one-step switch is replaced by the drag and remove
        // controls.
        btnSwitch.visibility = View.GONE
        icDragPickUp.visibility = View.VISIBLE
        icDragDropOff.visibility = View.VISIBLE
        icPickUpRemove.visibility = View.VISIBLE
        icDropOffRemove.visibility = View.VISIBLE
        binding.edtStopPoint.setHint(String.format(Utils.getString(R.string.input_destination_hint), lltStopPointsParent.childCount))
        edtDropOff.setHint(
            String.format(
                Utils.getString(R.string.input_destination_hint),
                lltStopPointsParent.childCount + 1
            )
        )
        // Each handle stores its own index at creation time; the drop-off handle is registered
        // again with the new count.
        setDragTouchListener(binding.icDragStopPoint, lltStopPointsParent.childCount)
        setDragTouchListener(icDragDropOff, lltStopPointsParent.childCount + 1)
    }

    /** Drops every stop-point row, so the stops can be added again from the first. */
    fun reset() {
        lltStopPointsParent.removeAllViews()
        stopPointViews = MutableList(stopPointViews.size) { null }
        lltAddStopPoint.visibility = View.VISIBLE
        showTwoFieldForm()
        setDragTouchListener(icDragDropOff, lltStopPointsParent.childCount + 1)
    }

    /**
     * The widget's two-field form, with no stop points: switch button back, drag and remove icons
     * hidden, plain drop-off icon and unnumbered hint.
     */
    private fun showTwoFieldForm() {
        icDropOff.setImageResource(R.drawable.be_ics_illicon_colored_dropoff)
        btnSwitch.visibility = View.VISIBLE
        icDragPickUp.visibility = View.GONE
        icDragDropOff.visibility = View.GONE
        icPickUpRemove.visibility = View.GONE
        icDropOffRemove.visibility = View.GONE
        edtDropOff.setHint(String.format(Utils.getString(R.string.input_destination_hint), ""))
    }

    /**
     * Values below 1 are ignored. A valid value also replaces stopPointViews with an empty list of
     * that size, which drops earlier references.
     */
    fun setMaxStopPoint(maxStopPoint: Int) {
        if (maxStopPoint >= 1) {
            this.maxStopPoint = maxStopPoint
            stopPointViews = MutableList(maxStopPoint) { null }
        }
    }

    /**
     * Goes through the clear icon's own click handler, so the same onClear path runs as for a tap;
     * for STOP_POINT it does nothing when no stop point is focused.
     */
    fun clickClearIcon(focusMode: FocusMode) {
        when (focusMode) {
            FocusMode.PICK_UP -> ivClearAddressPickUp.performClick()
            FocusMode.DROP_OFF -> ivClearAddressDropOff.performClick()
            FocusMode.STOP_POINT ->
                imageViewStopPointCrossFocusing?.performClick()
        }
    }

    /**
     * Returns the focused field's position: 0 for pick-up, 1..n for stop points, n+1 for drop-off,
     * or -1 when none is focused.
     */
    private fun getFocusPosition(): Int {
        if (edtPickUp.isFocused) {
            return 0
        }
        if (edtDropOff.isFocused) {
            return lltStopPointsParent.childCount + 1
        }
        for (idx in 0 until lltStopPointsParent.childCount) {
            if (getEditTextAt(idx)?.isFocused == true) {
                return idx + 1
            }
        }
        return -1
    }

    /**
     * Builds one item per field in on-screen order, matching the positions used by ItemTouchHelper
     * and swapAddresses. Each item uses the same numbered marker as the live rows.
     */
    private fun getDragItems(): MutableList<DragItem> {
        val dragItems = mutableListOf<DragItem>()
        val pickUp = edtPickUp.text?.toString() ?: ""
        // An empty field shows its hint, so the drag list never has blank rows.
        val pickUpText = if (pickUp.isEmpty()) edtPickUp.hint.toString() else pickUp
        dragItems.add(DragItem(R.drawable.be_ics_illicon_colored_trans_pickup, address = pickUpText))
        for (i in 0 until lltStopPointsParent.childCount) {
            val edt = getEditTextAt(i)
            val edtText = edt?.text?.toString() ?: ""
            val edtIcon =
                CustomMapMarkerCreator.createStopPointMarker(
                    context,
                    (i + 1).toString(),
                    Utils.dpToPx(context, 10)
                )
            val stopPointText = if (edtText.isEmpty()) edt?.hint?.toString() ?: "" else edtText
            dragItems.add(DragItem(iconBitmap = edtIcon, address = stopPointText))
        }

        // Drop-off gets the marker numbered childCount+1, following the last stop point.
        val dropOff = edtDropOff.text?.toString() ?: ""
        val dropOffIcon = CustomMapMarkerCreator.createStopPointMarker(
            context,
            (lltStopPointsParent.childCount + 1).toString(),
            Utils.dpToPx(context, 10)
        )
        val dropOffText = if (dropOff.isEmpty()) edtDropOff.hint.toString() else dropOff
        dragItems.add(DragItem(iconBitmap = dropOffIcon, address = dropOffText))
        return dragItems
    }
}
