/*
 * Applies one span, configured through a SpannableBuilder lambda, to the first occurrence of
 * target only; when target does not occur, no span is applied.
 */
package xyz.be.delivery.util

import android.text.SpannableString

inline fun SpannableString.applySpan(target : String, apply : SpannableBuilder.() -> Unit)
{
	val spannableBuilder = SpannableBuilder().apply {
		apply()
	}
	val index = indexOf(target)
	if (index < 0) return
	setSpan(spannableBuilder.what,
			index,
			index + target.length,
			spannableBuilder.flags
	       )
}
