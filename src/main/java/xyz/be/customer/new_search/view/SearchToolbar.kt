/*
 * A toolbar row that inflates its own layout with a back button, a title and an action link, and
 * lets callers attach click callbacks and set the title.
 */
package xyz.be.customer.new_search.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import xyz.be.customer.R

class SearchToolbar
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : LinearLayout(context, attrs, defStyleAttr) {
        init {
            inflate(context, R.layout.layout_search_toolbar, this)
            // This runs after the superclass constructor, so the white background replaces any
            // background given through attrs.
            setBackgroundColor(Color.WHITE)
        }

        // The view is looked up on first use, which always comes after the init block has inflated
        // the layout into this view.
        private val btnBack: ImageView by lazy {
            findViewById(R.id.btnBack)
        }

        private val tvTitle: TextView by lazy {
            findViewById(R.id.tvTitle)
        }

        private val tvActionLink: TextView by lazy {
            findViewById(R.id.tvActionLink)
        }

        fun setOnActionLinkClick(callback: () -> Unit) {
            tvActionLink.setOnClickListener {
                callback()
            }
        }

        fun setOnBackClick(callback: () -> Unit) {
            btnBack.setOnClickListener {
                callback()
            }
        }

        fun setTitle(title: String) {
            tvTitle.text = title
        }
    }
