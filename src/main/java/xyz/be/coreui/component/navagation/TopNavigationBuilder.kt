/*
 * Creates the children of a top navigation ConstraintLayout from one TypedArray and adds them to
 * that layout. build creates the views in a fixed order because later views constrain to the ids
 * of earlier ones. The navigation icon sits at the parent start and the title follows it. The
 * subtitle hugs the parent end, and the action item sits before the subtitle or at the end. The
 * search bar stretches between the icon and the right side. Optional views come back as null and
 * are skipped. The TypedArray must not be recycled before build returns.
 */
package xyz.be.coreui.component.navagation

import android.content.res.TypedArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID as PARENT_VIEW_ID
import androidx.core.view.ViewCompat
import xyz.be.coreui.core_ui.R
import xyz.be.coreui.extension.dpToPx
import xyz.be.coreui.widget.BeEditText

class TopNavigationBuilder(
    private val parent: ConstraintLayout,
    private val typeArray: TypedArray
) {
    fun build(): NavigationView {

        val childViews = mutableListOf<View?>()

        val navigationIcon = createNavigationIcon(typeArray)
        childViews.add(navigationIcon)

        val pageTitle = createPageTitle(typeArray, navigationIcon.id)
        childViews.add(pageTitle)

        val subTitle = createSubTitle(typeArray)
        childViews.add(subTitle)

        val actionItem = createActionItem(typeArray, subTitle?.id)
        childViews.add(actionItem)

        // The search bar ends at the leftmost view on the right side, if any
        val rightSearchId = actionItem?.id ?: subTitle?.id
        val searchBar = createSearchBar(typeArray, navigationIcon.id, rightSearchId)
        childViews.add(searchBar)

        // Null entries stand for optional views that were not configured and are skipped.
        childViews.forEach { view ->
            view?.let {
                parent.addView(view)
            }
        }

        return NavigationView(
            navigationIcon,
            pageTitle,
            actionItem,
            subTitle,
            searchBar
        )
    }

    private fun createNavigationIcon(typeArray: TypedArray): AppCompatImageView {
        val drawable = typeArray.getDrawable(R.styleable.TopNavigationAttrs_navigation_icon)
        // A tint of 0 is treated as unset, so no color filter is applied.
        val tint = typeArray.getColor(R.styleable.TopNavigationAttrs_navigation_icon_tint, 0)

        return AppCompatImageView(parent.context).apply {
            setImageDrawable(drawable)
            // Generated ids are unique within the process and let later views constrain to this
            // one.
            id = ViewCompat.generateViewId()
            layoutParams = createLayoutParams().apply {
                startToStart = PARENT_VIEW_ID
            }
            if (tint != 0) this.setColorFilter(tint)
        }
    }

    private fun createActionItem(typeArray: TypedArray, subTitleId: Int?): AppCompatImageView? {
        val drawable = typeArray.getDrawable(R.styleable.TopNavigationAttrs_action_item_icon)
        val tint = typeArray.getColor(R.styleable.TopNavigationAttrs_action_item_tint, 0)

        // Without an icon the action item is omitted, and the search bar then ends at the subtitle
        // or at the parent end.
        if (drawable == null) return null

        return AppCompatImageView(parent.context).apply {
            setImageDrawable(drawable)
            id = ViewCompat.generateViewId()
            layoutParams = createLayoutParams().apply {
                // Example: with a subtitle, the right side reads action item, a 4 dp gap, then the
                // subtitle at the parent end. Without a subtitle, the action item itself sits at
                // the parent end.
                if (subTitleId == null) {
                    endToEnd = PARENT_VIEW_ID
                } else {
                    endToStart = subTitleId
                    setMargins(0, 0, 4.dpToPx(), 0)
                }

            }
            if (tint != 0) this.setColorFilter(tint)
        }
    }

    private fun createPageTitle(typeArray: TypedArray, leftId: Int): AppCompatTextView {
        val text = typeArray.getString(R.styleable.TopNavigationAttrs_page_title_text)
        val textStyle =
            typeArray.getResourceId(R.styleable.TopNavigationAttrs_page_title_style, R.style.TextView_H4)
        val textColor = typeArray.getColor(R.styleable.TopNavigationAttrs_page_title_text_color, 0)

        // The style resource is applied as the theme of a wrapped context rather than as a text
        // appearance.
        return AppCompatTextView(ContextThemeWrapper(parent.context, textStyle)).apply {
            this.text = text
            this.id = ViewCompat.generateViewId()
            if (textColor != 0) this.setTextColor(textColor)
            layoutParams = createLayoutParams().apply {
                // Only the start is constrained, so the title sits right after the navigation icon
                // with a 12 dp gap and has no right-hand bound.
                startToEnd = leftId
                setMargins(12.dpToPx(), 0, 0, 0)
            }
            gravity = Gravity.CENTER_VERTICAL
        }
    }


    private fun createSubTitle(typeArray: TypedArray): AppCompatTextView? {
        val text = typeArray.getString(R.styleable.TopNavigationAttrs_sub_title_text)
        val textStyle =
            typeArray.getResourceId(R.styleable.TopNavigationAttrs_sub_title_style, R.style.TextView_H5)
        val textColor = typeArray.getColor(R.styleable.TopNavigationAttrs_sub_title_text_color, 0)

        // Missing or empty subtitle text means no subtitle view, so the action item has no
        // subtitle id to anchor to.
        if (text.isNullOrEmpty()) return null
        return AppCompatTextView(ContextThemeWrapper(parent.context, textStyle)).apply {
            this.text = text
            this.id = ViewCompat.generateViewId()
            if (textColor != 0) this.setTextColor(textColor)
            layoutParams = createLayoutParams().apply {
                endToEnd = PARENT_VIEW_ID
            }
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    private fun createSearchBar(
        typeArray: TypedArray,
        leftId: Int,
        rightSearchId: Int?
    ): AppCompatEditText? {
        val hint = typeArray.getString(R.styleable.TopNavigationAttrs_search_bar_hint)
        val textStyle =
            typeArray.getResourceId(R.styleable.TopNavigationAttrs_sub_title_style, R.style.BeEditText)
        if (hint.isNullOrEmpty()) return null
        return BeEditText(ContextThemeWrapper(parent.context, textStyle)).apply {
            this.hint = hint
            this.id = ViewCompat.generateViewId()
            // A width of 0 with both horizontal constraints makes the bar fill the space between
            // its anchors. The height is fixed at 32 dp.
            layoutParams = ConstraintLayout.LayoutParams(0, 32.dpToPx()).apply {
                bottomToBottom = PARENT_VIEW_ID
                topToTop = PARENT_VIEW_ID
                val leftMargin = 12.dpToPx()
                startToEnd = leftId
                val rightMargin: Int
                // Example: with an action item, the bar ends 12 dp before it. With only a
                // subtitle, it ends 12 dp before the subtitle. With neither, it ends flush at the
                // parent end.
                if (rightSearchId != null) {
                    endToStart = rightSearchId
                    rightMargin = 12.dpToPx()
                } else {
                    endToEnd = PARENT_VIEW_ID
                    rightMargin = 0
                }
                setMargins(leftMargin, 0, rightMargin, 0)
            }
        }
    }

    /**
     * Shared by the icons and titles: wrap-content width, full height, and vertical centering by
     * pinning top and bottom to the parent.
     */
    private fun createLayoutParams() =
        ConstraintLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
            bottomToBottom = PARENT_VIEW_ID
            topToTop = PARENT_VIEW_ID
        }
}
