/*
 * Converts a nullable SpeedInfoResponse into non-null entities, replacing each missing value with
 * an empty string, empty list, zero or false. It also maps SpeedEntity lists to SpeedItem models.
 * isEmptyInfo compares against an all-default entity, so a response with every field absent
 * converts to one that reports itself as empty.
 */
@file:JvmName("SpeedInfoEntityKt")

package xyz.be.customer.speed

import xyz.be.customer.newHome.model.SpeedItem
import xyz.be.data.remote.dto.SpeedInfoResponse

fun SpeedInfoEntity.isEmptyInfo(): Boolean {
    // Data-class equality compares every field, so any group at all, or a flag of 1, makes this
    // false.
    return this == SpeedInfoEntity("", listOf(), "", "", 0)
}

fun SpeedInfoResponse.toSpeedInfoEntity() = SpeedInfoEntity(
    note = this.note ?: "",
    groups = this.groups?.map { it.toGroupEntity() } ?: emptyList(),
    blockTitle = this.blockTitle ?: "",
    textCheckboxSaveConfigNextTrips = textCheckboxSaveConfigNextTrips ?: "",
    saveConfigForNextTrips = saveConfigForNextTrips ?: 0
)

fun SpeedInfoResponse.Group.toGroupEntity() = GroupEntity(
    groupTitle = this.groupTitle ?: "",
    iconLink = this.iconLink ?: "",
    description = this.description ?: "",
    speeds = this.speeds?.mapNotNull { it?.toSpeedEntity() } ?: listOf(),
    allowedVehicles = this.allowedVehicles?.filterIsInstance<Number>() ?: listOf(),
    groupIdd = this.groupId ?: ""
)

fun SpeedInfoResponse.Group.Speed.toSpeedEntity() = SpeedEntity(
    title = this.title ?: "",
    description = this.description ?: "",
    speed = this.speed ?: 0,
    isSelected = this.isSelected ?: false
)

/**
 * Keeps only the speeds, so the group's title, icon and vehicle list are dropped.
 */
fun GroupEntity.toSpeedItems() = speeds.toSpeedItemList()

fun SpeedEntity.toSpeedItem() = SpeedItem(
    title = title,
    desc = description,
    value = speed,
    selected = isSelected
)

fun List<SpeedEntity>.toSpeedItemList() = map { it.toSpeedItem() }
