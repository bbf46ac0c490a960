/*
 * Parcelable settings handed to the loyalty screen through its arguments bundle; it carries no
 * values of its own yet.
 */
package xyz.be.model.loyalty

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class LoyaltyConfig : Parcelable
