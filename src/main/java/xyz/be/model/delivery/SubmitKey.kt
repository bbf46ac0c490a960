/*
 * Lists submit keys with their string form, and is parcelable so values can be passed in bundles.
 */
package xyz.be.model.delivery

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class SubmitKey(val key: String) : Parcelable {

    WEIGHT("weight"),
    CATEGORY("category");

}
