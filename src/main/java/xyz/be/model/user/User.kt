/*
 * Room entity for a user and their access token, keyed by userIdentifier. The profile fields may
 * be null.
 */
package xyz.be.model.user

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class User(
    @PrimaryKey var userIdentifier: String,
    var accessToken: String,
    var phoneNo: String,
    var userName: String? = null,
    var userEmail: String? = null,
    var userImage: String? = null,
    var countryCode: String? = null,
    var operatorId: String? = null,
    var userId: String,
)
