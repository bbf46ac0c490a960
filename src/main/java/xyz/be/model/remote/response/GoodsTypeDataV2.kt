/*
 * Parcelable, all-nullable goods type data whose options are a list of KeyValueDataV2 entries.
 */
package xyz.be.model.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoodsTypeDataV2(
    val icon: String?,
    val values: List<KeyValueDataV2>?,
    val select_type: String?,
    val submit_key: String?
): Parcelable
