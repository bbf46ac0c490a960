/*
 * Room row for a saved contact place, pairing a labelled address and its coordinates with a
 * person's name and phone number.
 */
package xyz.be.model.user.location.fav

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * contactId is the primary key without autoGenerate, so callers must supply a unique id for each
 * row.
 */
@Entity(tableName = "saved_contact")
data class SavedContactEntity(

    @ColumnInfo(name = "contactId")
    @PrimaryKey
    val contactId : Int,

    @ColumnInfo(name = "address")
    val address : String,

    @ColumnInfo(name = "addressName")
    val addressName : String,

    @ColumnInfo(name = "latitude")
    val latitude : Double,

    @ColumnInfo(name = "longitude")
    val longitude : Double,

    @ColumnInfo(name = "name")
    val name : String,

    @ColumnInfo(name = "phoneNo")
    val phoneNo : String,

)
