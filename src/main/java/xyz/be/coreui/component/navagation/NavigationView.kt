/*
 * Holds the views built for a top navigation bar. Only the search bar is exposed, and optional
 * parts that were not configured are null.
 */
package xyz.be.coreui.component.navagation

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

data class NavigationView(
    private val navigationIcon: AppCompatImageView?,
    private val pageTitle: AppCompatTextView?,
    private val actionItem: AppCompatImageView?,
    private val subTitle: AppCompatTextView?,
    val searchBar: AppCompatEditText?
)
