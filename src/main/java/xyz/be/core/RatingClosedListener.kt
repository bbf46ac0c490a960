/*
 * Declares the rating-closed signal as a Unit-typed EventListener.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface RatingClosedListener : EventListener<Unit>
