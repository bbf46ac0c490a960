/*
 * Listener of TopActionBar with a do-nothing default for each event, so a screen overrides only
 * the clicks it handles. The back and hamburger clicks return null by default: TopActionBar then
 * falls back to the activity's back handling or to opening the drawer.
 */
package xyz.be.customer.v3.widgets.adapters

import android.view.View

open class TopActionBarListenerAdapter {
    open fun onLeftBackClick(): Unit? = null
    open fun onHamburgerClick(): Unit? = null
    open fun onCloseClick() {}
    open fun onRightIconClick() {}
    open fun onRightTextClick() {}
    open fun onImgBackClick() {}
    open fun onImgForwardClick() {}
    open fun onMoreClick(view: View) {}
    open fun onPointClick() {}
    open fun onSearchStarted() {}
    open fun onSearchTextChanged(text: String) {}
    open fun onCancelSearch() {}
}
