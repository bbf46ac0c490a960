/*
 * Builds a ToastCore from the inflated toast layout, placed near the bottom with the long
 * duration. The view is assigned before returning so that the lazy lookups inside ToastCore find
 * their children.
 */
@file:JvmName("ToastCoreKt")

package xyz.be.core.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import xyz.be.customer.R

fun Context.createToastCore(): ToastCore {
    val inflater = LayoutInflater.from(this)
    val inflatedView = inflater.inflate(R.layout.layout_toast_core, null, false)
    return ToastCore(context = this).apply {
        setGravity(Gravity.BOTTOM, 0, 200)
        duration = Toast.LENGTH_LONG
        view = inflatedView
        view?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
