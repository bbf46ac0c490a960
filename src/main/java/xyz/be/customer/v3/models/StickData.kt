/*
 * Parcelable base type for sticky-list rows that holds only the row's StickViewType.
 */
package xyz.be.customer.v3.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class StickData(
  val viewType: StickViewType
) : Parcelable
