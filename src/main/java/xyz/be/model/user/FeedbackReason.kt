/*
 * Room entity and Parcelable for a feedback reason, whose type defaults to the ReasonType.STAR1
 * ordinal.
 */
package xyz.be.model.user

import android.os.Parcelable

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * An id of 0 lets Room generate the key on insert; type holds a ReasonType ordinal, so reordering
 * ReasonType changes what stored rows mean.
 */
@Parcelize
@Entity(tableName = "FEEDBACK_REASON")
data class FeedbackReason(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    var name: String,

    var type: Int = ReasonType.STAR1.ordinal,
) : Parcelable {
    // UI selection state; neither stored in the database nor parcelled
    @IgnoredOnParcel
    @Ignore
    var checked: Boolean = false
}
