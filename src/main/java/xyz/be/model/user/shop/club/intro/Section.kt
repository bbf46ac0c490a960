/*
 * Room entity holding one row keyed by id, with icon and message strings.
 */
package xyz.be.model.user.shop.club.intro

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Section(
    @PrimaryKey val id: String,
    val icon: String,
    val message: String,
)
