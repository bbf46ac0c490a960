/*
 * Room entity and Parcelable holding invoice company and receiver details, keyed by a
 * caller-supplied string id.
 */
package xyz.be.model.user

import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.parcelize.Parcelize

/**
 * Every field except id is nullable and defaults to null.
 */
@Parcelize
@Entity
data class Invoice(
    @PrimaryKey
    var id: String,

    var companyName: String? = null,

    var companyAddress: String? = null,

    var companyTaxNo: String? = null,

    var emailReceiver: String? = null,
) : Parcelable
