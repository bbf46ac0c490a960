/*
 * Renders a tip-for-driver card: a title, a row of suggestion chips inflated through view binding,
 * and a Compose submit button hosted in a ComposeView. Callers push state in through the setters
 * (status, denomination, suggestions, optional TipUi styling), and each setter stores its value
 * and re-runs refreshUi or populateSuggestions. The button's visibility, label and loading flag
 * live in one Compose MutableState triple, so any write to it recomposes the button. Taps only
 * report outward: a chip tap calls the select listener, a button tap sets loading and calls the
 * click listener, and the caller decides what changes next.
 */
package xyz.be.core.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import xyz.be.core.ui.core.ui.button.BeButton
import xyz.be.core.ui.core.ui.button.ButtonSize
import xyz.be.core.ui.core.ui.button.ButtonState
import xyz.be.core.ui.tipfordriver.data.TipUi
import xyz.be.core.ui.tipfordriver.domain.TipSuggestionItem
import xyz.be.core.util.ContextResourceBuilder
import xyz.be.core.util.HexValidator
import xyz.be.core.util.Utils
import xyz.be.core.util.dpToPx
import xyz.be.core.util.intOrZero
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.R
import xyz.be.customer.databinding.TipForDriverViewBinding
import xyz.be.customer.databinding.TipSuggestionItemBinding

class TipForDriverView : ConstraintLayout {
    private lateinit var binding: TipForDriverViewBinding
    private var denomination: Int = 0
    private var tipUi: TipUi? = null
    private  val priceBuilder by lazy { ContextResourceBuilder(context) }
    /**
     * HAS_TIP hides the suggestion list and the button, while TIPPING and NONE differ only in the
     * title they show.
     */
    enum class Status(val id: Int) {
        HAS_TIP(1),
        TIPPING(2),
        NONE(0)
    }

    private var status:Status = Status.NONE

    private var onTipClickListener: () -> Unit = {}
    private var onTipSelectListener: (TipSuggestionItem) -> Unit = {}
    private var tipSuggestions: List<TipSuggestionItem> = mutableListOf()

    // button visible, button label, button loading
    private val textState: MutableState<Triple<Boolean, String, Boolean>> = mutableStateOf(Triple(false, "", false))
    /**
     * Reads and writes go through textState, so the reads inside setContent are tracked and every
     * assignment recomposes the button; a plain field would not trigger recomposition.
     */
    private var text: Triple<Boolean, String, Boolean>
        get() = textState.value
        set(value) {
            textState.value = value
        }

    /**
     * There is no constructor without an AttributeSet, so creating this view in code needs one.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initLayout(attrs, defStyle)
    }

    private fun initLayout(attrs: AttributeSet, defStyle: Int) {
        binding = TipForDriverViewBinding.inflate(LayoutInflater.from(context), this)
        context.obtainStyledAttributes(attrs, R.styleable.TipForDriverView, defStyle, 0).apply {
            // With this strategy the composition survives detach and reattach, and is disposed
            // only when the view tree's lifecycle owner is destroyed.
            binding.suggestComposeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            binding.suggestComposeView.setContent {
                if (text.first) {
                    Column(modifier = Modifier.wrapContentHeight()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        // The click handler returns early when no suggestion is selected, so it
                        // neither shows loading nor calls the click listener.
                        BeButton(
                            label = text.second,
                            size = ButtonSize.L,
                            state = if (text.third) ButtonState.LOADING else ButtonState.DEFAULT,
                            fraction = Double.MAX_VALUE,
                            onPress = {
                                getCurrentSuggestionItem()?:return@BeButton
                                setLoading(true)
                                onTipClickListener.invoke()
                            } ,
                        )
                    }
                }
            }
            recycle()
        }
        // Runs once at construction with tipUi still null, so the title comes from string
        // resources until a setter supplies server text.
        refreshUi()
    }

    private fun getCurrentSuggestionItem(): TipSuggestionItem? {
        return tipSuggestions.firstOrNull { it.selected }
    }

    /**
     * Server text from tipUi wins, with its "#1" placeholder replaced by the formatted
     * denomination; otherwise the string resource is formatted with the same value. NONE shows no
     * amount.
     */
    private fun getTitle(): String {
        return when (status) {
            Status.HAS_TIP -> tipUi?.text?.tip_succeed_title?.replace(
                "#1",
                getDenomination()
            ) ?: resources.getString(
                R.string.txt_title_has_tip,
                getDenomination()
            )

            Status.TIPPING -> tipUi?.text?.tip_selected?.replace(
                "#1",
                getDenomination()
            ) ?: resources.getString(
                R.string.txt_title_tipping,
                getDenomination()
            )

            Status.NONE -> tipUi?.text?.tip_suggest_title
                ?: resources.getString(R.string.txt_title_suggest_tip)
        }
    }

    private fun getTvTitle(): BeTextView {
        return binding.title
    }

    private fun populateSuggestions() {
        // Clearing first keeps repeated calls from stacking duplicate chips; an empty list leaves
        // no chips and hides the button.
        binding.suggestionLayout.removeAllViews()
        tipSuggestions.forEach { tip ->
            TipSuggestionItemBinding.inflate(
                LayoutInflater.from(context),
                binding.suggestionLayout,
                false
            ).apply {
                bindSuggestionItem(tip)
                root.setSafeOnClickListener {
                    // The view never flips selected itself; the highlight moves only when the
                    // caller passes a new list to setTipSuggestions.
                    onTipSelectListener.invoke(tip)
                }
                binding.suggestionLayout.addView(this.root)
            }
        }
        updateSubmitEnabled()
    }

    private fun refreshUi() {
        getTvTitle().text = getTitle()
        binding.suggestScroll.visibility = if (status== Status.HAS_TIP) GONE else VISIBLE
        updateSubmitEnabled()
        binding.apply {
            // A null or empty icon leaves img1 showing whatever it held before.
            tipUi?.icon?.run {
                if(this.isNotEmpty()){
                    Glide.with(this@TipForDriverView).load(this).into(img1)
                }
            }
            // The drawable is fetched again on each refresh and becomes the background of the
            // whole card.
            val shape = ContextCompat.getDrawable(context, R.drawable.background_e8f3ff_rounded_radius_2)?.mutate() as GradientDrawable
            // Each style override applies only when HexValidator accepts the value; otherwise the
            // resource drawable keeps its own look.
            if (HexValidator.isValidHex(tipUi?.background_color)){
               shape.setColor(Color.parseColor(tipUi?.background_color))
            }
            if (HexValidator.isValidHex(tipUi?.border_color)){
                shape.setStroke(1.dpToPx(context).toInt(),Color.parseColor(tipUi?.border_color))
            }
            if (HexValidator.isValidHex(tipUi?.text_color)){
                // parseColor runs only after validation, so a string it would reject never reaches
                // it here.
                getTvTitle().setTextColor(Color.parseColor(tipUi?.text_color))
            }
            background = shape
            // Only a non-empty tip_succeed_button replaces the label; otherwise the label keeps
            // its previous value, which starts as "".
            tipUi?.text?.tip_succeed_button?.run {
                if(this.isNotEmpty()){
                    text = text.copy(second = this)
                }
            }
        }
    }

    private fun formatPrice(tip: TipSuggestionItem): String {
        return Utils.formatAmount(binding.root.context, "", tip.amount.intOrZero(), true)
    }

    private fun updateSubmitEnabled() {
        // For example, with status TIPPING and items [a unselected, b selected], the button shows;
        // with HAS_TIP or with nothing selected, it hides.
        text = text.copy(first = status != Status.HAS_TIP && getCurrentSuggestionItem() != null)
    }

    fun getDenomination(): String {
        return Utils.formatAmount(context, "", denomination, true)
    }

    fun getTipSuggestions(): List<TipSuggestionItem> {
        return tipSuggestions
    }

    /**
     * Nothing in this view resets loading after a click sets it, so the caller must call
     * setLoading(false) when its request ends.
     */
    fun setLoading(enable: Boolean) {
        text = text.copy(third = enable)
    }

    /**
     * Declared inside the view so it can reach formatPrice and priceBuilder; selected chips get a
     * 1.5dp blue500 stroke, others stroke_color2, both with a white fill and 4dp corners.
     */
    fun TipSuggestionItemBinding.bindSuggestionItem(tip: TipSuggestionItem) {
        this@TipForDriverView.tag = tip.amount
        title.text = formatPrice(tip)
        icon.visibility = if (tip.highlighted) VISIBLE else GONE
        iconCheck.visibility = if(tip.selected) VISIBLE else GONE
        with(GradientDrawable()) {
            cornerRadius = priceBuilder.dpToPxInt(4)
            if(tip.selected){
                setStroke(
                    priceBuilder.dpToPx(1.5f).toInt(),
                    priceBuilder.getColor(R.color.blue500)
                )
            }
            else {
                setStroke(
                    priceBuilder.dpToPx(1.5f).toInt(),
                    priceBuilder.getColor(R.color.stroke_color2)
                )
            }
            setColor(priceBuilder.getColor(R.color.white))
            iconCheckRound.background = this
        }
    }

    /**
     * Refreshes only the title and styling; the chips are not rebuilt.
     */
    fun setDenomination(denominations: Int) {
        denomination = denominations
        refreshUi()
    }

    fun setOnTipClickListener(block: () -> Unit) {
        onTipClickListener = block
    }

    fun setOnTipSelect(onTipSelect: (it: TipSuggestionItem) -> Unit) {
        this.onTipSelectListener = onTipSelect
    }

    fun setStatus(status: Status) {
        this.status = status
        refreshUi()
    }

    /**
     * The list is kept by reference, so getTipSuggestions returns this same instance.
     */
    fun setTipSuggestions(value: List<TipSuggestionItem>) {
        tipSuggestions = value
        populateSuggestions()
    }

    /**
     * Passing null makes the titles fall back to string resources, but a text color or label set
     * earlier stays in place.
     */
    fun setTipUI(tipUi: TipUi?) {
        this.tipUi = tipUi
        refreshUi()
    }

}
