/*
 * Sets a view's visibility: GONE frees its layout space while INVISIBLE keeps it. setInvisibleIf
 * switches only between INVISIBLE and VISIBLE.
 */
package xyz.be.customer.v3.utils

import android.view.View

internal fun View.hideGone(){
    visibility = View.GONE
}

internal fun View.makeInvisible(){
    visibility = View.INVISIBLE
}

internal fun View.setInvisibleIf(beInvisible:Boolean){
    if (beInvisible){
        makeInvisible()
    }else{
        makeVisible()
    }
}

internal fun View.makeVisible(){
    visibility = View.VISIBLE
}
