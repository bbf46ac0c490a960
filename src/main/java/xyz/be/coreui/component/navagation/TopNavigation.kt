/*
 * A constraint layout that builds its bar children from TopNavigationAttrs on construction through
 * TopNavigationBuilder, and recycles the attributes only after the build finishes. Before it
 * detaches, it hides the keyboard for the search bar, if there is one.
 */
package xyz.be.coreui.component.navagation

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import xyz.be.coreui.core_ui.R
import xyz.be.coreui.extension.hideKeyboard

class TopNavigation @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var navigationView: NavigationView

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopNavigationAttrs)
        navigationView = TopNavigationBuilder(this, typedArray).build()
        typedArray.recycle()
    }

    override fun onDetachedFromWindow() {
        navigationView.searchBar?.hideKeyboard()
        super.onDetachedFromWindow()
    }
}
