/*
 * Gathers one booking's details into a single object: an address with coordinates, a contact name
 * and phone, optional notes and gift fields, service flags and keyed attributes.
 */
package xyz.be.data.remote.request

/**
 * Only attributes is read-only, so every other property can be reassigned after construction.
 */
data class AllDetailsRequestV2(
    val attributes: List<RequestKeyValue>?,
    var address: String,
    var addressName: String?,
    var addressLabel: String?,
    var latitude: Double,
    var longitude: Double,
    var cod: Int,
    var name: String,
    var phoneNumber: String,
    var notes: String?,
    var isAnonymous: Boolean?,
    var giftNote: String?,
    var themeId: Int?,
    var isGift: Boolean?,
    var isBulkyPackage: Boolean?,
    var useSMSService: Boolean?,
    var addressInfo: String?,
    var useDoorToDoorService: Boolean?,
    var isRoundTrip: Boolean?
)
