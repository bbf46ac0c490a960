/*
 * Holds the span object and flags that applySpan collects from its lambda before calling setSpan.
 * what is lateinit, so the lambda must assign it, or reading it throws.
 */
package xyz.be.delivery.util

/**
 * Builder class holding the span and flags to be applied to text.
 * 
 * It's used with the applySpan extension function to create styled text spans.
 */
class SpannableBuilder
{
	/**
	 * The span object that will be applied to text.
	 */
	lateinit var what : Any
	
	/**
	 * Flags that control how the span behaves when text is inserted at its boundaries.
	 * Common values include SPAN_EXCLUSIVE_EXCLUSIVE, SPAN_EXCLUSIVE_INCLUSIVE, etc.
	 * 
	 * @see android.text.Spanned
	 */
	var flags : Int = 0
		private set
}
