/*
 * Parcelable, Moshi-adapted response type that adds no fields beyond those BaseResponse provides.
 */
package xyz.be.model.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.squareup.moshi.JsonClass

@Parcelize
@JsonClass(generateAdapter = true)
class TermConditionResponse:BaseResponse(), Parcelable
