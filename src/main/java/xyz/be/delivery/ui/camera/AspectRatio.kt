/*
 * Represents a width-to-height ratio reduced to lowest terms. Instances are interned through
 * obtain, so ratios requested the same way share one object. obtain divides by the gcd and looks
 * the result up in a two-level sparse cache, keyed by reduced width and then by reduced height.
 * parse splits "x:y" text and hands the parts to obtain. Ordering follows floatValue, and the two
 * ints go to and from a Parcel in the same order.
 */
package xyz.be.delivery.ui.camera

import android.os.Parcel
import android.os.Parcelable
import androidx.collection.SparseArrayCompat
import androidx.collection.set

/**
 * Immutable class for describing width and height dimensions in some arbitrary unit. Provides
 * various static methods for creating valid [AspectRatio] objects.
 */
class AspectRatio private constructor(
    /**
     * Returns the X sub-value of the ratio
     */
    val ratioX: Int,
    /**
     * Returns the Y sub-value of the ratio
     */
    val ratioY: Int
) : Comparable<AspectRatio>, Parcelable {

    /**
     * Returns the float value of the ratio with X sub-value divided by Y sub-value
     */
    val floatValue: Float
        get() = ratioX / ratioY.toFloat()

    /**
     * Returns the complementary aspect ratio with the X and Y sub-values transposed
     */
    val inverse: AspectRatio
        get() = obtain(ratioY, ratioX)

    /**
     * Parcel implementation
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Returns `true` if the given size can be scaled from its dimensions to be the same as this
     * aspect ratio
     *
     * @param size The size in some arbitrary unit
     * @return True if the size can be scaled to this aspect ratio
     */
    fun matchesSize(size: Size): Boolean {
        // The size is reduced before comparing. For example, 1920x1080 has a gcd of 120, which
        // gives 16:9 and matches obtain(16, 9).
        val divisor = gcd(size.width, size.height)
        val scaledX = size.width / divisor
        val scaledY = size.height / divisor
        return ratioX == scaledX && ratioY == scaledY
    }

    /**
     * Equal ratios give 0. Otherwise the larger float value sorts later, so 16:9 (about 1.78)
     * comes after 4:3 (about 1.33).
     */
    override fun compareTo(another: AspectRatio): Int {
        return when {
            this == another -> 0
            floatValue - another.floatValue > 0 -> 1
            else -> -1
        }
    }

    /**
     * Compares components rather than identity, so an instance read from a Parcel equals the
     * cached one with the same values.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this === other) return true
        if (other is AspectRatio) {
            return ratioX == other.ratioX && ratioY == other.ratioY
        }
        return false
    }

    override fun hashCode(): Int {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return ratioX shl (Int.SIZE_BITS / 2) xor ratioX.ushr(Int.SIZE_BITS / 2) xor ratioY
    }

    override fun toString(): String {
        return "$ratioX:$ratioY"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // X is written before Y, and the Parcel constructor reads them back in that same order, so
        // the two must change together.
        dest.writeInt(ratioX)
        dest.writeInt(ratioY)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel implementation
     */
    companion object CREATOR : Parcelable.Creator<AspectRatio> {

        /**
         * The outer key is the reduced width and the inner key is the reduced height. Entries are
         * never removed.
         */
        private val cache = SparseArrayCompat<SparseArrayCompat<AspectRatio>>(16)

        private fun gcd(a: Int, b: Int): Int {
            // Euclid's algorithm: gcd(1920, 1080) goes to (1080, 840), then (840, 240), then (240,
            // 120), then (120, 0), giving 120.
            return if (b == 0) a else gcd(b, a % b)
        }

        /**
         * Returns an [AspectRatio] for some specified scalable width and height
         *
         * @param width  Width in some arbitrary unit
         * @param height Height in some arbitrary unit
         * @return A new [AspectRatio] instance describing the ratio of the given width and
         * height
         */
        fun obtain(width: Int, height: Int): AspectRatio {
            // Reducing first makes 8:6 and 4:3 share a cache entry: the gcd is 2, which gives 4:3.
            val gcd = gcd(width, height)
            val scaledWidth = width / gcd
            val scaledHeight = height / gcd
            var row = cache[scaledWidth]
            // No row means no cached ratio has this width yet, so a row is created that holds just
            // the new ratio.
            if (row == null) {
                val ratio = AspectRatio(scaledWidth, scaledHeight)
                row = SparseArrayCompat<AspectRatio>()
                row[scaledHeight] = ratio
                cache[scaledWidth] = row
                return ratio
            }
            var value = row[scaledHeight]
            // The row exists but this height is new, so the ratio is stored and later calls return
            // the same instance.
            if (value == null) {
                value = AspectRatio(scaledWidth, scaledHeight)
                row[scaledHeight] = value
            }
            return value
        }

        /**
         * Returns an [AspectRatio] for some string representation of the ratio in the
         * format:
         *
         *
         * {scaledWidth}:{scaledHeight}
         *
         *
         * For example, "4:3" returns an aspect ratio with scaledWidth=4 and scaledHeight=3, which
         * is the standard 4:3 ratio.
         *
         * @param s The encoded scaledWidth/scaledHeight ratio to be parsed
         * @return An [AspectRatio] instance
         */
        fun parse(s: String): AspectRatio {
            val position = s.indexOf(':')
            // Text without a colon is rejected before any number parsing.
            if (position == -1) {
                throw IllegalArgumentException("Malformed aspect ratio: $s")
            }
            return try {
                val x = s.substring(0, position).toInt()
                val y = s.substring(position + 1).toInt()
                obtain(x, y)
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException("Malformed aspect ratio: $s", e)
            }
        }

        override fun createFromParcel(parcel: Parcel): AspectRatio {
            // Builds the object directly instead of through obtain, so the result is not the
            // cached instance; compare it with equals, not identity.
            return AspectRatio(parcel)
        }

        override fun newArray(size: Int): Array<AspectRatio?> {
            return arrayOfNulls(size)
        }
    }
}
