/*
 * Parcelable row kinds for a sticky list, each carrying an integer code.
 */
package xyz.be.customer.v3.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Type of a row in a sticky list.
 * Annotated with @Parcelize Parcelable
 *
 * @property value numeric code of the type
 */
@Parcelize
enum class StickViewType(val value: Int) : Parcelable {
    HEADER(0),
    CONTENT(1);

    companion object {
        /**
         * Throws NoSuchElementException for any code other than 0 or 1, because first has no
         * fallback.
         */
        fun findByValue(value: Int) = StickViewType.values().first { it.value == value }
    }
}
