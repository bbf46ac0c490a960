/*
 * Builds a route-entry widget with a pick-up field, a drop-off field and a growing list of stop
 * rows between them. Each row has an edit field, a clear icon and a progress spinner. bindEditText
 * wires every field the same way, so clicks, focus changes, text changes and clear taps all go to
 * shared handlers keyed by FocusMode. One watcher per mode sends text changes back through the
 * companion to onEditChanged, and a single watcher serves every stop row. Stop-point calls act on
 * the row that focusedStopPointRoot marks: onEditFocusChanged sets it on focus and clears it on
 * blur or removal.
 */
package xyz.be.customer.v3.widgets.beInputLocation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.SearchResult
import xyz.be.coreui.widget.BeEditText
import xyz.be.customer.Constants
import xyz.be.customer.R
import xyz.be.customer.databinding.LayoutInputLocationBinding
import xyz.be.customer.databinding.LayoutStopLocationBinding
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.utils.CustomMapMarkerCreator
import xyz.be.core.ui.custom.ProgressWheel
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.isBlankOrNull
import xyz.be.customer.v3.widgets.beImageView

class beInputLocation : LinearLayout {

    /**
     * Secondary constructor bodies run after all property initializers, so the three watchers
     * already exist when initView binds them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    /**
     * Read from styleable index 0. When true, the editable rows are shown and the plain text
     * labels are hidden, for pick-up, drop-off and every stop row.
     */
    private var isCompact: Boolean = false

    /**
     * Assigned in initView. Every view getter below reads it on each access, so none of them may
     * be used before initView runs.
     */
    private lateinit var binding: LayoutInputLocationBinding

    /**
     * Root view of the stop row whose field last gained focus. It is null when no stop field has
     * focus, and then every *Focusing getter and every STOP_POINT branch does nothing.
     */
    private var focusedStopPointRoot: View? = null
    private var lastStopPointLayout: LinearLayout? = null

    /**
     * Told when a stop row is added or removed. Set it before adding rows, or those calls are
     * missed.
     */
    private var stopPointSearchListener: StopPointSearchListener? = null


    private val btnContinue get() = binding.btnContinue
    private val edtDropOff get() = binding.edtDropOff
    private val edtPickUp get() = binding.edtPickUp
    private val icDestination get() = binding.icDestination
    private val icDropOff get() = binding.icDropOff
    private val ivClearAddressDropOff get() = binding.ivClearAddressDropOff
    private val ivClearAddressPickUp get() = binding.ivClearAddressPickUp
    private val lltDestination get() = binding.lltDestination
    private val lltDropOff get() = binding.lltDropOff
    private val lltPickUp get() = binding.lltPickUp
    private val progressBarSearchDropOff get() = binding.progressBarSearchDropOff
    private val progressBarSearchPickUp get() = binding.progressBarSearchPickUp
    private val rltEdtDropOff get() = binding.rltEdtDropOff
    private val rltEdtPickUp get() = binding.rltEdtPickUp
    private val tvDropOff get() = binding.tvDropOff
    private val tvPickUp get() = binding.tvPickUp
    private val vLine get() = binding.vLine

    /**
     * Sized to MAX_DESTINATION. addStopPoint writes slot childCount - 1, so the row that makes the
     * count N fills slot N - 1.
     */
    var beEditTextStopPoints: Array<EditText?> = arrayOfNulls(Constants.MAX_DESTINATION.toInt())

    private val pickUpWatcher = TextWatcherPickup(this@beInputLocation, FocusMode.PICK_UP)

    private val dropOffWatcher = TextWatcherDropOff(this@beInputLocation, FocusMode.DROP_OFF)

    /**
     * This one watcher is shared by all stop rows, so its changes are tied to the focused row
     * rather than the row that was edited.
     */
    private val stopPointWatcher = TextWatcherStopPoint(this@beInputLocation, FocusMode.STOP_POINT)

    private fun initView(attrs: AttributeSet?) {
        // The tag holds the string resource id, which is an Int, not the text.
        this.tag = R.string.dont_touch_me
        binding = LayoutInputLocationBinding.inflate(LayoutInflater.from(context), this, true)
        attrs?.let {
            // Styled attributes are read only when the widget is inflated from XML with
            // attributes. Otherwise isCompact stays false and icDropOff keeps its layout
            // background.
            context.obtainStyledAttributes(it, R.styleable.beInputLocation).apply {
                isCompact = getBoolean(0, false)

                // Falls back to the default drop-off drawable when index 1 is not set.
                var drawable: Drawable? = getDrawable(1)
                if (drawable == null) {
                    drawable = context?.getDrawable(R.drawable.ic_dropoff_v3)
                }
                icDropOff.background = drawable
                // The TypedArray must be recycled after reading and not touched afterwards.
                recycle()
            }
        }

        // Compact mode swaps the read-only labels for the editable rows. setDefaultView repeats
        // this same rule.
        tvPickUp.visibility = if (isCompact) GONE else VISIBLE
        tvDropOff.visibility = if (isCompact) GONE else VISIBLE
        rltEdtPickUp.visibility = if (isCompact) VISIBLE else GONE
        rltEdtDropOff.visibility = if (isCompact) VISIBLE else GONE

        btnContinue.visibility = GONE

        initListeners()
    }

    /**
     * Public hooks that callers assign directly. All are optional and are called only when not
     * null.
     */
    var onFocusChangeListener: OnFocusChangeListener? = null
    var onClearListener: OnClearListener? = null
    var onTextChangeListener: OnTextChangeListener? = null


    /**
     * These are resolved from focusedStopPointRoot on every access, so they follow focus changes
     * and return null when no stop row has focus.
     */
    val editTextStopPointFocusing: BeEditText? get() = focusedStopPointRoot?.findViewById(R.id.edtStopPoint)
    val progressBarStopPointFocusing: ProgressWheel? get() = focusedStopPointRoot?.findViewById(R.id.progressBarSearchStopPoint)
    val imageViewStopPointCrossFocusing: ImageView? get() = focusedStopPointRoot?.findViewById(R.id.ivClearAddressStopPoint)


    fun setStopPointSearchListener(stopPointSearchListener: StopPointSearchListener?) {
        this.stopPointSearchListener = stopPointSearchListener
    }

    private fun initListeners() {
        // Toggles the stop list. Below MAX_DESTINATION rows, a tap adds a focused empty row; at
        // the limit, it removes the last row. Both cases are marked as coming from this button.
        icDestination.setDebouncedClickListener {
            val lastIndex = lltDestination.childCount
            if (lastIndex != Constants.MAX_DESTINATION) {
                addStopPoint(null, isFocus = true, isTouch = true)
            } else {
                notifyFocusChanged(
                    this@beInputLocation,
                    lltDestination.getChildAt(lltDestination.childCount - 1),
                    true
                )
            }
        }
        // Pick-up and drop-off are bound once here. Stop rows are bound one by one in
        // addStopPoint.
        bindEditText(
            lltPickUp, edtPickUp, ivClearAddressPickUp,
            FocusMode.PICK_UP, pickUpWatcher
        )
        bindEditText(
            lltDropOff, edtDropOff, ivClearAddressDropOff,
            FocusMode.DROP_OFF, dropOffWatcher
        )
    }


    /**
     * Applies the shared wiring to one field: root tap, field tap, focus change, text watcher and
     * clear icon. The focusMode given here fixes which branch every later handler takes for this
     * field.
     */
    private fun bindEditText(
        lltRoot: View,
        editText: BeEditText,
        imgClear: View,
        focusMode: FocusMode,
        textWatcher: TextWatcherInputLocation
    ) {
        // Click vào root → bỏ qua
        lltRoot.setDebouncedClickListener { }
        // Click vào EditText → focus + hiện bàn phím
        editText.setDebouncedClickListener {
            // A direct tap refreshes the clear icon from the current text and reports focus with
            // isClicked = true. A focus change from any other cause reports false instead.
            editText.focusAndShowKeyboard()
            setClearIconVisibility(
                if (editText.text.isBlankOrNull) GONE else VISIBLE,
                focusMode
            )
            onFocusChangeListener?.onFocusChanged(editText.text.toString(), focusMode, true)
        }
        // Khi EditText focus thay đổi
        editText.setOnFocusChangeListener { v, hasFocus ->
            onEditFocusChanged(focusMode, this, lltRoot, editText, v, hasFocus)
        }
        // Theo dõi text thay đổi
        editText.addTextChangedListener(textWatcher)
        // Click nút clear
        imgClear.setDebouncedClickListener {
            // onClear is sent only when there is text, and before the text is cleared, so the
            // listener still reads the old value.
            if (editText.text.toString() != "") {
                onClearListener?.onClear(focusMode, editText)
                editText.setText("")
            }
            // Each mode gets its own hint back after clearing. Other modes keep their current
            // hint.
            when (focusMode) {
                FocusMode.PICK_UP -> editText.hint = Utils.getString(R.string.meet_me_at)
                FocusMode.DROP_OFF -> editText.hint =
                    Utils.getString(R.string.assigning_state_edit_text_hint)

                FocusMode.STOP_POINT -> editText.hint = Utils.getString(R.string.enter_stop)
                else -> {}
            }
            imgClear.visibility = GONE
        }
    }

    /**
     * Writes a value set in code into the field for focusMode. A blank or null address is treated
     * as still loading, so the spinner shows and the clear icon hides.
     */
    fun setAddress(address: String?, focusMode: FocusMode?, selectionFromStart: Boolean = true) {
        when (focusMode) {
            FocusMode.PICK_UP -> {
                tvPickUp.text = address
                tvPickUp.hint = Utils.getString(R.string.getting_address)
                // Removing the watcher while setting the text keeps this change from reaching
                // onEditChanged, which would report a text change and could fire a clear tap.
                edtPickUp.removeTextChangedListener(pickUpWatcher)
                edtPickUp.setText(address)
                edtPickUp.addTextChangedListener(pickUpWatcher)
                edtPickUp.hint = Utils.getString(R.string.getting_address)

                // The caret move is posted on the main thread with a 200 ms delay, so it runs
                // after the text update, and the start of the address is what shows.
                if (selectionFromStart) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        edtPickUp.setSelection(0)
                    }, 200)
                }
            }

            FocusMode.DROP_OFF -> {
                tvDropOff.text = address
                tvDropOff.hint = Utils.getString(R.string.getting_address)
                // Remove the TextWatcher while the text is updated,
                // then add it back to the text field.
                edtDropOff.removeTextChangedListener(dropOffWatcher)
                edtDropOff.setText(address)
                edtDropOff.addTextChangedListener(dropOffWatcher)
                edtDropOff.hint = Utils.getString(R.string.getting_address)

                if (selectionFromStart)
                    Handler(Looper.getMainLooper()).postDelayed({
                        edtDropOff.setSelection(0)
                    }, 200)
            }

            FocusMode.STOP_POINT -> {
                // These calls act on whatever row is focused at each moment. The delayed selection
                // looks the row up again when it runs.
                editTextStopPointFocusing?.removeTextChangedListener(stopPointWatcher)
                editTextStopPointFocusing?.setText(address)
                editTextStopPointFocusing?.addTextChangedListener(stopPointWatcher)
                editTextStopPointFocusing?.hint = Utils.getString(R.string.getting_address)

                if (selectionFromStart)
                    Handler(Looper.getMainLooper()).postDelayed({
                        editTextStopPointFocusing?.setSelection(0)
                    }, 200)
            }

            else -> {}
        }
        // For example, setAddress("  ", PICK_UP) shows the pick-up spinner and hides its clear
        // icon, while "12 Main St" hides the spinner and shows the clear icon.
        if (address == null || address.trim().isEmpty()) {
            setProgressVisibility(VISIBLE, focusMode)
            setClearIconVisibility(GONE, focusMode)
        } else {
            setProgressVisibility(GONE, focusMode)
            setClearIconVisibility(VISIBLE, focusMode)
        }
    }

    /**
     * Hides all three clear icons first, so at most one is ever shown. A null or unmatched mode
     * leaves them all hidden. For stop points, only the focused row's icon is affected.
     */
    fun setClearIconVisibility(visibility: Int, focusMode: FocusMode?) {
        ivClearAddressPickUp.visibility = GONE
        ivClearAddressDropOff.visibility = GONE
        imageViewStopPointCrossFocusing?.visibility = GONE
        when (focusMode) {
            FocusMode.PICK_UP -> {
                ivClearAddressPickUp.visibility = visibility
            }

            FocusMode.DROP_OFF -> {
                ivClearAddressDropOff.visibility = visibility
            }

            FocusMode.STOP_POINT -> {
                imageViewStopPointCrossFocusing?.visibility = visibility
            }

            else -> {}
        }
    }

    /**
     * Works like setClearIconVisibility for the spinners: everything is hidden first, then the one
     * for focusMode gets the given visibility.
     */
    fun setProgressVisibility(visibility: Int, focusMode: FocusMode?) {
        progressBarSearchPickUp.visibility = GONE
        progressBarSearchDropOff.visibility = GONE
        progressBarStopPointFocusing?.visibility = GONE
        when (focusMode) {
            FocusMode.PICK_UP -> {
                progressBarSearchPickUp.visibility = visibility
            }

            FocusMode.DROP_OFF -> {
                progressBarSearchDropOff.visibility = visibility
            }

            FocusMode.STOP_POINT -> {
                progressBarStopPointFocusing?.visibility = visibility
            }

            else -> {}
        }
    }

    /**
     * Resets the pick-up and drop-off rows to their default visibility.
     */
    fun setDefaultView(bookingEnums: BeBookingEnums) {
        // Everything is hidden first and then shown again as needed, so the end state does not
        // depend on earlier hidePickUp or hideDropOff calls. The stop rows themselves are left alone.
        lltPickUp.visibility = GONE
        lltDropOff.visibility = GONE
        btnContinue.visibility = GONE
        icDestination.visibility = GONE

        lltPickUp.visibility = VISIBLE
        lltDropOff.visibility = VISIBLE
        vLine.visibility = VISIBLE
        lltDestination.visibility = VISIBLE
        tvPickUp.visibility = if (isCompact) GONE else VISIBLE
        tvDropOff.visibility = if (isCompact) GONE else VISIBLE
        rltEdtPickUp.visibility = if (isCompact) VISIBLE else GONE
        rltEdtDropOff.visibility = if (isCompact) VISIBLE else GONE

        // The add-stop button appears only for these two booking types.
        if (bookingEnums == BeBookingEnums.NORMAL || bookingEnums == BeBookingEnums.MULTI_DESTINATION) {
            icDestination.visibility = VISIBLE
        }
    }

    /**
     * Unlike setAddress, this keeps the drop-off watcher attached while it clears the text.
     */
    fun resetDropOffText() {
        edtDropOff.setText("")
        edtDropOff.hint = Utils.getString(R.string.assigning_state_edit_text_hint)
    }

    /**
     * Clears every row still in the container. The shared stop watcher stays attached during each
     * setText.
     */
    fun resetStopPointTexts() {
        for (i in 0 until lltDestination.childCount) {
            val stopView = lltDestination.getChildAt(i)
            val edtStopPoint = stopView?.findViewById<BeEditText>(R.id.edtStopPoint)
            edtStopPoint?.apply {
                setText("")
                hint = Utils.getString(R.string.enter_stop)
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the divider's space in the layout.
     */
    fun hidePickUp() {
        lltPickUp.visibility = GONE
        vLine.visibility = INVISIBLE
    }

    /**
     * Hiding drop-off also hides the whole stop list.
     */
    fun hideDropOff() {
        lltDropOff.visibility = GONE
        lltDestination.visibility = GONE
    }

    /**
     * Walks the rows in order, skipping any row tagged "removed". For the first row whose text
     * passes Utils.hasText, it makes the field focusable, focuses it and returns true. With no
     * rows, or no match, it returns false. Callers rely on this focusing as a side effect.
     */
    fun hasEmptyStopPoint(): Boolean {
        val size = lltDestination.childCount
        for (i in 0 until size) {
            val child = lltDestination.getChildAt(i)
            val edtStop = child?.findViewById<BeEditText>(R.id.edtStopPoint)
            // Nếu bị đánh dấu là removed, bỏ qua
            if (child?.tag?.toString() == "removed") continue
            // Nếu trống, focus vào EditText này
            if (Utils.hasText(edtStop?.text.toString())) {
                edtStop?.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    focusAndShowKeyboard()
                }
                // Focusing the field fires onEditFocusChanged, which makes this row the new
                // focusedStopPointRoot.
                return true
            }
        }
        return false
    }

    /**
     * focus vào field cần thiết
     */
    fun clearFocusFor(focusMode: FocusMode) {
        // Focus is cleared and then requested again, so the focus listener sees a loss and then a
        // gain. That re-runs the highlight, the clear-icon refresh and the onFocusChanged report.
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
                editTextStopPointFocusing?.let {
                    it.clearFocus()
                    it.focusAndShowKeyboard()
                }
            }

            else -> {}
        }
    }

    /**
     * Picks the next field, focuses it, and returns its mode. The STOP_POINT results depend on
     * hasEmptyStopPoint having already focused the row. Modes other than the three listed come
     * back unchanged, and focus does not move.
     */
    fun nextFocus(focusMode: FocusMode): FocusMode {
        // For example, from PICK_UP with no matching stop row and drop-off text that passes
        // Utils.hasText, drop-off gets focus and DROP_OFF is returned.
        return when (focusMode) {
            FocusMode.PICK_UP -> {
                if (hasEmptyStopPoint()) {
                    FocusMode.STOP_POINT
                } else if (Utils.hasText(edtDropOff.text.toString())) {
                    edtDropOff.focusAndShowKeyboard()
                    FocusMode.DROP_OFF
                } else {
                    edtPickUp.focusAndShowKeyboard()
                    FocusMode.PICK_UP
                }
            }

            // From drop-off, pick-up is checked before the stop rows, which is the reverse of the
            // other two branches.
            FocusMode.DROP_OFF -> {
                if (Utils.hasText(edtPickUp.text.toString())) {
                    edtPickUp.focusAndShowKeyboard()
                    FocusMode.PICK_UP
                } else if (hasEmptyStopPoint()) {
                    FocusMode.STOP_POINT
                } else {
                    edtDropOff.focusAndShowKeyboard()
                    FocusMode.DROP_OFF
                }
            }

            FocusMode.STOP_POINT -> {
                if (hasEmptyStopPoint()) {
                    FocusMode.STOP_POINT
                } else if (Utils.hasText(edtDropOff.text.toString())) {
                    edtDropOff.focusAndShowKeyboard()
                    FocusMode.DROP_OFF
                } else {
                    edtPickUp.focusAndShowKeyboard()
                    FocusMode.PICK_UP
                }
            }

            else -> focusMode
        }
    }

    /**
     * Adds one stop row at the end, numbers its marker, and renumbers the drop-off marker after
     * it. It then wires the row and reports it to stopPointSearchListener with the given
     * searchResult and isTouch.
     */
    fun addStopPoint(searchResult: SearchResult?, isFocus: Boolean, isTouch: Boolean) {
        val inflater = LayoutInflater.from(context)
        // The row is inflated without attaching, then added once by addView, so it is never added
        // twice.
        val itemBinding = LayoutStopLocationBinding.inflate(inflater, lltDestination, false)
        lltDestination.addView(itemBinding.root)
        // The count includes the new row. Reaching MAX_DESTINATION switches the button to its
        // remove image.
        val lastIndex = lltDestination.childCount
        if (lastIndex != Constants.MAX_DESTINATION) {
            icDestination.setImageResource(R.drawable.ic_add_multi_destination)
        } else {
            icDestination.setImageResource(R.drawable.ic_remove_multi_destination)
        }

        beEditTextStopPoints[lltDestination.childCount - 1] = itemBinding.edtStopPoint

        itemBinding.tvStopPoint.visibility = if (isCompact) GONE else VISIBLE
        itemBinding.rltStopPoint.visibility = if (isCompact) VISIBLE else GONE

        // Markers are 1-based. Adding the second row labels it "2" and moves the drop-off marker
        // to "3".
        itemBinding.icStopPoint.setImageBitmap(
            CustomMapMarkerCreator.createMultiDestinationMarker(
                context,
                lltDestination.childCount.toString(),
                Utils.spToPx(10f, context)
            )
        )
        icDropOff.setImageBitmap(
            CustomMapMarkerCreator.createMultiDestinationMarker(
                context,
                (lltDestination.childCount + 1).toString(),
                Utils.spToPx(10f, context)
            )
        )

        // --- gan cac su kien
        bindEditText(
            itemBinding.lltStopPoint,
            itemBinding.edtStopPoint,
            itemBinding.ivClearAddressStopPoint,
            FocusMode.STOP_POINT,
            stopPointWatcher
        )

        // Focus is requested before the spinner and clear icon are hidden, so these two lines win
        // over whatever the focus handler just set for this row.
        if (isFocus) {
            itemBinding.edtStopPoint.focusAndShowKeyboard()
        }
        itemBinding.progressBarSearchStopPoint.visibility = GONE
        itemBinding.ivClearAddressStopPoint.visibility = GONE
        stopPointSearchListener?.onStopPointSearch(itemBinding.edtStopPoint, searchResult, isTouch)
        lastStopPointLayout = itemBinding.lltStopPoint
    }

    /**
     * Removes one stop row, numbers the remaining markers again, and updates the add/remove
     * button. The listener gets the row's index, or -1 when the removal came from the destination
     * button.
     */
    private fun removeStopPoint(view: View, isFromDestination: Boolean) {
        // The index is read before removal, because indexOfChild returns -1 once the view is gone.
        val idx = lltDestination.indexOfChild(view)
        // Mark the view so it is skipped while it is being removed
        view.tag = "removed"
        // The row is tagged before the listener runs, so a call to hasEmptyStopPoint made from the
        // listener skips this row while it is still attached.
        stopPointSearchListener?.onStopPointRemoved(
            view.findViewById<EditText>(R.id.edtStopPoint)!!,
            if (isFromDestination) -1 else idx
        )
        lltDestination.removeView(view)
        // Removals from the destination button do not reset focusedStopPointRoot here.
        if (view == focusedStopPointRoot && !isFromDestination) {
            focusedStopPointRoot = null
        }
        val lastIndex = lltDestination.childCount
        if (lastIndex != Constants.MAX_DESTINATION) {
            icDestination.setImageResource(R.drawable.ic_add_multi_destination)
        } else {
            icDestination.setImageResource(R.drawable.ic_remove_multi_destination)
        }
        // With no rows left, the drop-off icon goes back to its default drawable. Otherwise all
        // rows are numbered again from 1. For example, removing the middle one of three rows
        // leaves markers "1" and "2", and drop-off becomes "3".
        if (lltDestination.childCount == 0) {
            icDropOff.setImageResource(R.drawable.ic_dropoff_v3)
        } else {
            for (i in 0 until lltDestination.childCount) {
                val child = lltDestination.getChildAt(i)
                child?.findViewById<beImageView>(R.id.icStopPoint)?.setImageBitmap(
                    CustomMapMarkerCreator.createMultiDestinationMarker(
                        context, (i + 1).toString(), Utils.spToPx(10f, context)
                    )
                )
            }
            icDropOff.setImageBitmap(
                CustomMapMarkerCreator.createMultiDestinationMarker(
                    context,
                    (lltDestination.childCount + 1).toString(),
                    Utils.spToPx(10f, context)
                )
            )
        }
    }


    interface OnTextChangeListener {
        fun onTextChanged(text: String)
    }

    interface OnFocusChangeListener {
        fun onFocusChanged(text: String, focusMode: FocusMode, isClicked: Boolean)
    }

    interface OnClearListener {
        fun onClear(focusMode: FocusMode, editText: EditText)
    }

    /**
     * onStopPointRemoved receives the removed row's edit field and its former index, or -1 for
     * removals from the destination button.
     */
    interface StopPointSearchListener {
        fun onStopPointSearch(editTextSearch: EditText, searchResult: SearchResult?, isTouch: Boolean)
        fun onStopPointRemoved(editText: EditText, idxView: Int)
    }


    companion object {
        /**
         * This handler lives in the companion yet reads the widget's private members through the
         * instance it is given. On gain, it resets every stop row's highlight and clear icon,
         * highlights this field's root, refreshes the clear icon, and reports focus with isClicked
         * = false.
         */
        private fun onEditFocusChanged(
            focusMode: FocusMode,
            beInputLocation: beInputLocation,
            lltRoot: View, editText: BeEditText, v: View, hasFocus: Boolean
        ) {
            if (hasFocus) {
                // Remember the stop point row that holds the focused field
                if (focusMode == FocusMode.STOP_POINT) {
                    // Stores the parent of the row's lltStopPoint. That row root is what the
                    // *Focusing getters search inside.
                    beInputLocation.focusedStopPointRoot = lltRoot.parent as? View
                }
                // Remove background from all lltStopPoint views
                for (i in 0 until beInputLocation.lltDestination.childCount) {
                    val child = beInputLocation.lltDestination.getChildAt(i)
                    val lltStopPoint =
                        child?.findViewById<LinearLayout>(R.id.lltStopPoint)
                    lltStopPoint?.setBackgroundColor(Color.TRANSPARENT)
                }
                // Hide all ivClearAddressStopPoint views
                for (i in 0 until beInputLocation.lltDestination.childCount) {
                    val child = beInputLocation.lltDestination.getChildAt(i)
                    val ivClearAddressStopPoint =
                        child?.findViewById<beImageView>(R.id.ivClearAddressStopPoint)
                    ivClearAddressStopPoint?.visibility = View.GONE
                }

                // Highlight the focused root
                lltRoot.background =
                    beInputLocation.context.resources.getDrawable(R.drawable.bg_ocean_blue_bottom)
                // Update clear icon visibility
                beInputLocation.setClearIconVisibility(
                    if (!editText.text.isBlankOrNull) View.VISIBLE else View.GONE,
                    focusMode
                )
                beInputLocation.onFocusChangeListener?.onFocusChanged(
                    editText.text.toString(),
                    focusMode,
                    false
                )
            } else {
                // Clear focused view and remove its background
                beInputLocation.focusedStopPointRoot = null
                // On loss, focusedStopPointRoot is cleared whatever the mode, so the next stop
                // field to gain focus must set it again.
                lltRoot.setBackgroundColor(Color.TRANSPARENT)
            }
            // If pick-up or drop-off gains focus, the stop-point target is dropped, so later
            // stop-point calls do nothing.
            if (focusMode != FocusMode.STOP_POINT) {
                beInputLocation.focusedStopPointRoot = null
            }
        }

        /**
         * Entry point for the watcher classes, which cannot call the private onEditChanged
         * directly.
         */
        internal fun notifyTextChanged(
            beInputLocation: beInputLocation,
            s: Editable?,
            focusMode: FocusMode
        ) {
            beInputLocation.onEditChanged(s, focusMode)
        }

        /**
         * Despite its name, this removes the given stop row through removeStopPoint.
         */
        internal fun notifyFocusChanged(
            beInputLocation: beInputLocation, view: View,
            isFromDestination: Boolean
        ) {
            beInputLocation.removeStopPoint(view, isFromDestination)
        }
    }

    private fun onEditChanged(s: Editable?, focusMode: FocusMode) {
        // With a null mode, both calls only hide things: every clear icon and every spinner ends
        // up GONE, whatever value is passed.
        this.setClearIconVisibility(VISIBLE, null)
        this.setProgressVisibility(GONE, null)
        this.onTextChangeListener?.onTextChanged(s.toString())
        // For blank text, tapping the field's clear icon in code restores its hint and hides the
        // icon. The text is already empty, so onClear is not sent.
        if (s.isBlankOrNull) {
            when (focusMode) {
                FocusMode.PICK_UP -> {
                    this.ivClearAddressPickUp.performClick()
                }

                FocusMode.DROP_OFF -> {
                    this.ivClearAddressDropOff.performClick()
                }

                FocusMode.STOP_POINT -> {
                    this.imageViewStopPointCrossFocusing?.performClick()
                }

                else -> {}
            }
        }
    }
}
