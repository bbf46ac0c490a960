/*
 * Parcelable value pairing a name and a code with an integer number.
 */
package xyz.be.model.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TenorV2(
    val name:String,
    val code:String,
    val number:Int
):Parcelable
