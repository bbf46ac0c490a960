/*
 * A white bar view that inflates its own binding and shows one of four layouts (title, search, web
 * navigation or transparent home) over a shared left icon, right icon and right text. The
 * constructor reads XML attributes into private fields, then refreshState pushes them into the
 * views and initListener wires clicks and search typing. Clicks go to the listener, and the back
 * and hamburger icons fall back to the activity or drawerLayout when that call yields null. Typing
 * reports the query after a delay and shows a progress bar, which onSearchCompleted hides. A
 * debounced status bar stream lives from attach to detach.
 */
package xyz.be.customer.v3.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import xyz.be.customer.R
import xyz.be.customer.databinding.WidgetTopActionBarBinding
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.platform.concurrency.launchOnMain
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.ifBlankOrElse
import xyz.be.customer.v3.utils.isBlankOrNull
import xyz.be.customer.v3.utils.setSoftInputVisible
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter

class TopActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var activity: Activity? = null
    /**
     * Read once; setTypeBar restores it for every type except HOME, which forces zero.
     */
    private val defaultElevation: Float = resources.getDimension(R.dimen.elevation_default)
    /**
     * Inflated without attaching so that init can add the root itself with addView.
     */
    private val binding: WidgetTopActionBarBinding =
        WidgetTopActionBarBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * Both the subjects and their disposables are cleared in onDetachedFromWindow; the status bar
     * pair is recreated in onAttachedToWindow.
     */
    private var searchSubject: PublishSubject<String>? = null
    private var searchDisposable: Disposable? = null
    private var statusBarSubject: PublishSubject<Boolean>? = null
    private var statusBarDisposable: Disposable? = null

    /**
     * These fields mirror the XML attributes and keep their defaults when the view is built
     * without attrs. A value of -1 marks a resource id as unset.
     */
    private var leftIcon: LeftIcon = LeftIcon.NONE
    private var typeBar: TypeBar = TypeBar.TITLE
    private var title: String? = null
    private var rightIconRes: Int = -1
    private var rightText: String? = null
    private var rightTextAppearance: Int = -1
    private var titleStyle: Int = -1
    private var elevationEnabled: Boolean = true

    var listener: TopActionBarListenerAdapter? = null
    var drawerLayout: DrawerLayout? = null

    val imgBack: beImageView
        get() = binding.imgBack

    val imgForward: beImageView
        get() = binding.imgForward

    val imgMore: beImageView
        get() = binding.imgMore

    val tvPoint: TextView
        get() = binding.tvPoint

    val tvTitleHome: TextView
        get() = binding.tvTitleHome

    init {
        addView(binding.root)
        setBackgroundColor(Color.WHITE)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopActionBar)
            // fromValue uses first, so an XML integer with no matching enum value throws
            // NoSuchElementException during inflation.
            typeBar = TypeBar.fromValue(
                typedArray.getInt(
                    R.styleable.TopActionBar_typeBar,
                    TypeBar.TITLE.value
                )
            )
            title = typedArray.getString(R.styleable.TopActionBar_title)
            leftIcon =
                LeftIcon.fromValue(
                    typedArray.getInt(
                        R.styleable.TopActionBar_src_icon,
                        LeftIcon.NONE.value
                    )
                )
            rightIconRes = typedArray.getResourceId(R.styleable.TopActionBar_src_icon_right, -1)
            rightText = typedArray.getString(R.styleable.TopActionBar_rightText)
            rightTextAppearance =
                typedArray.getResourceId(R.styleable.TopActionBar_rightTextStyle, -1)
            titleStyle = typedArray.getResourceId(R.styleable.TopActionBar_styleTitle, -1)
            elevationEnabled = typedArray.getBoolean(R.styleable.TopActionBar_elevationEnabled, true)

            typedArray.recycle()
        }

        // refreshState runs after the attributes are read so that the views reflect them, and
        // before the listeners are attached.
        refreshState()
        initListener()
    }

    private fun refreshState() {
        //setup views
        setTypeBar(typeBar)
        // A null title leaves the layout's own text in place.
        title?.let { setTitle(it) }
        setRightText(rightText)
        setRightTextAppearance(rightTextAppearance)
        if (titleStyle != -1) {
            binding.tvTitle.styleActive = titleStyle
        }

        updateLeftIcon()

        if (rightIconRes != -1) {
            binding.imgRightIcon.setImageDrawable(ContextCompat.getDrawable(context, rightIconRes))
            binding.imgRightIcon.visibility = View.VISIBLE
        } else {
            binding.imgRightIcon.visibility = View.GONE
        }

        //setup theme
        binding.lltPoint.background = context.getDrawable(R.drawable.background_be_point_new)
        binding.tvPoint.setTextColor(Color.WHITE)
    }

    private fun updateLeftIcon() {
        // NONE yields no drawable, which hides the icon and takes the else branch below.
        val iconDrawable: Drawable? = when (leftIcon) {
            LeftIcon.BACK -> ContextCompat.getDrawable(context, R.drawable.ic_back_small)
            LeftIcon.CLOSE -> ContextCompat.getDrawable(context, R.drawable.ic_x_small_blue)
            LeftIcon.CLOSE_V3 -> ContextCompat.getDrawable(context, R.drawable.ic_navigate_tool_bar)
            LeftIcon.HAMBURGER -> ContextCompat.getDrawable(context, R.drawable.ic_hamburger)
            LeftIcon.NONE -> null
        }

        // With an icon, the home frame's left margin is Utils.pxToDp of 0; without one it is
        // Utils.pxToDp of 8, so home content does not touch the edge.
        if (iconDrawable != null) {
            binding.imgIcon.setImageDrawable(iconDrawable)
            binding.imgIcon.visibility = View.VISIBLE
            (binding.fltHome.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = Utils.pxToDp(context, 0)
        } else {
            binding.imgIcon.visibility = View.GONE
            (binding.fltHome.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = Utils.pxToDp(context, 8)
        }
    }

    private fun initListener() {
        //searchView
        binding.edtSearch.addTextChangedListener(object : TextWatcher{
            // Any edit cancels the visual loading state: progress hides and the clear button shows
            // only while there is non-blank text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.progressBarSearch.visibility = View.GONE
                if(s.isBlankOrNull){
                    binding.ivClear.visibility = View.GONE
                }else{
                    binding.ivClear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Each edit starts its own delayed job. Typing three characters quickly therefore
            // gives three onSearchTextChanged calls about a second later. Each call shows progress
            // and hides the clear button until onSearchCompleted. An exception inside the job,
            // including cancellation during delay, is swallowed.
            override fun afterTextChanged(s: Editable?) {
                listener?.onSearchStarted()
                context.launchOnMain {
                    try {
                        delay(1000L)
                        binding.progressBarSearch.visibility = View.VISIBLE
                        binding.ivClear.visibility = View.GONE
                        listener?.onSearchTextChanged(s?.toString() ?: "")
                    } catch (e: Exception) {
                    }
                }
            }
        })

        // Dispatch depends on the current leftIcon, so setLeftIcon also changes what a tap does.
        binding.imgIcon.setOnClickListener {
            when (leftIcon) {
                // The activity's back handling runs only when the listener call yields null, which
                // includes having no listener.
                LeftIcon.BACK -> listener?.onLeftBackClick() ?: activity?.onBackPressed()
                LeftIcon.CLOSE_V3 -> listener?.onCloseClick()
                LeftIcon.CLOSE -> listener?.onCloseClick()
                LeftIcon.HAMBURGER -> {
                    listener?.onHamburgerClick()
                        ?: drawerLayout?.openDrawer(GravityCompat.START)
                }
                LeftIcon.NONE -> {
                }
            }
        }

        binding.imgRightIcon.setOnClickListener { listener?.onRightIconClick() }
        binding.tvRight.setOnClickListener { listener?.onRightTextClick() }

        // Clearing first tells the listener to cancel its running search; setting empty text goes
        // back through the watcher, so clearing also reports an empty query after the delay.
        binding.ivClear.setDebouncedClickListener {
            listener?.onCancelSearch()
            binding.edtSearch.setText("")
        }
        binding.imgBack.setDebouncedClickListener { listener?.onImgBackClick() }
        binding.imgForward.setDebouncedClickListener { listener?.onImgForwardClick() }
        binding.imgMore.setDebouncedClickListener { listener?.onMoreClick(it) }
        binding.lltPoint.setDebouncedClickListener { listener?.onPointClick() }
    }

    /**
     * Only the icon and margin are refreshed, and the click handler reads the new value on the
     * next tap.
     */
    fun setLeftIcon(type: LeftIcon) {
        leftIcon = type
        updateLeftIcon()
    }

    /**
     * setTypeBar(WEB) disables both arrows, so call this and setForwardEnabled after switching
     * types.
     */
    fun setBackEnabled(canGoBack: Boolean) {
        binding.imgBack.isEnabled = canGoBack
    }

    fun setForwardEnabled(canGoForward: Boolean) {
        binding.imgForward.isEnabled = canGoForward
    }

    /**
     * Stored so the value survives in the field; blank or null text hides the view.
     */
    fun setRightText(rightText: String?) {
        this.rightText = rightText
        binding.tvRight.isVisible = !rightText.isBlankOrNull
        binding.tvRight.text = rightText
    }

    fun setRightTextAppearance(rightTextAppearance: Int) {
        this.rightTextAppearance = rightTextAppearance
        // Skipped for -1 so an unset appearance leaves the current style.
        if (rightTextAppearance != -1) binding.tvRight.styleActive = rightTextAppearance
    }

    /**
     * All three title views are written so the title is right whichever layout setTypeBar shows.
     */
    fun setTitle(title: String) {
        binding.tvTitle.text = title
        binding.tvTitleWeb.text = title
        binding.tvTitleHome.text = title
    }

    fun setTypeBar(typeBar: TypeBar) {
        this.typeBar = typeBar

        // Every layout and style is reset before the chosen one is applied. Switching from HOME
        // back to TITLE therefore restores the white background, the elevation and the untinted
        // icon.
        binding.lltTitle.visibility = View.GONE
        binding.lltSearch.visibility = View.GONE
        binding.lltWeb.visibility = View.GONE
        binding.fltHome.visibility = View.GONE
        // Goes through the overridden setElevation, so elevationEnabled and the divider line apply
        // here too.
        elevation = defaultElevation
        this.setBackgroundColor(Color.WHITE)
        binding.container.setBackgroundColor(Color.WHITE)
        binding.imgIcon.clearColorFilter()

        when (typeBar) {
            TypeBar.TITLE -> {
                binding.lltTitle.visibility = View.VISIBLE
            }
            TypeBar.SEARCH -> {
                binding.lltSearch.visibility = View.VISIBLE
                binding.edtSearch.requestFocus()
                // The keyboard is requested 200 ms after focus rather than at once.
                binding.edtSearch.postDelayed({
                    binding.edtSearch.setSoftInputVisible(context, true)
                }, 200)

            }
            TypeBar.WEB -> {
                binding.lltWeb.visibility = View.VISIBLE
                binding.imgBack.isEnabled = false
                binding.imgForward.isEnabled = false
            }
            TypeBar.HOME -> {
                // HOME is transparent with a white icon tint and zero elevation, which makes the
                // divider line visible.
                binding.imgIcon.setColorFilter(Color.WHITE)
                elevation = 0F
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                binding.container.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.transparent
                    )
                )
                binding.fltHome.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Counterpart to the delayed search job. It hides progress and sets the clear button from the
     * current search text.
     */
    fun onSearchCompleted(){
        binding.progressBarSearch.visibility = View.GONE
        binding.edtSearch.text.ifBlankOrElse{
            binding.ivClear.visibility = View.GONE
        } ?: run { binding.ivClear.visibility = View.VISIBLE }
    }

    fun setRightTextVisible(isShow: Boolean) {
        binding.tvRight.isVisible = isShow
    }

    /**
     * debounce keeps only the last value after a one-second quiet period. That value is applied to
     * the activity window's soft input mode on the main thread, and errors are printed.
     */
    private fun initUpdateStatusBarListener() {
        statusBarSubject = PublishSubject.create()
        statusBarSubject?.debounce(1, TimeUnit.SECONDS)?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ isAdjust -> Utils.applyAdjustSoftInputMode(activity?.window, isAdjust) },
                { it.printStackTrace() })?.let { statusBarDisposable = it }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subject is rebuilt on every attach because detach disposes it and sets it to null.
        initUpdateStatusBarListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        searchDisposable?.dispose()
        searchDisposable = null
        searchSubject = null
        statusBarDisposable?.dispose()
        statusBarDisposable = null
        statusBarSubject = null
    }

    /**
     * The numbers match the XML src_icon integers, and NONE(-1) is the default when the attribute
     * is absent.
     */
    enum class LeftIcon(val value: Int) {
        BACK(0), CLOSE(1), HAMBURGER(2), CLOSE_V3(3), NONE(-1);

        companion object {
            /**
             * Throws NoSuchElementException for any value not listed above.
             */
            fun fromValue(value: Int): LeftIcon = values().first { it.value == value }
        }
    }

    enum class TypeBar(val value: Int) {
        TITLE(0), SEARCH(1), WEB(2), HOME(3);

        companion object {
            /**
             * Values 0 to 3 map to TITLE, SEARCH, WEB and HOME; anything else throws.
             */
            fun fromValue(value: Int): TypeBar = values().first { it.value == value }
        }
    }

    /**
     * When elevation is disabled the shadow is left unchanged, but the divider line still tracks
     * the request. A request of 0F shows the line and any other value hides it.
     */
    override fun setElevation(elevation: Float) {
        if (elevationEnabled) {
            super.setElevation(elevation)
        }
        // The base constructor can call this before binding is assigned.
        @Suppress("SENSELESS_COMPARISON")
        if (binding != null) {
            binding.line.isVisible = elevation == 0F
        }
    }

    /**
     * Affects only later setElevation(Float) calls; the current elevation is not changed.
     */
    fun setElevation(enabled: Boolean) {
        elevationEnabled = enabled
    }
}
