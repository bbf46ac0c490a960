/*
 * Describes one optional special service in the gift card config, decoded from JSON with
 * snake_case keys. Every property is nullable and defaults to null, so a missing key and an
 * explicit JSON null both give null.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true pairs this class with SpecialServiceJsonAdapter, which supplies the
 * defaults through its mask-driven constructor call.
 */
@JsonClass(generateAdapter = true)
data class SpecialService(
    @Json(name = "disable_by_gift")
    val disableByGift: String? = null,
    // توضیح سرویس ویژه
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "disable_by_cod")
    val disableByCod: String? = null,
    @Json(name = "disable_by_service")
    val disableByService: String? = null,
    // آیکن سرویس ویژه
    @Json(name = "icon")
    val icon: String? = null,
    @Json(name = "information")
    val information: Information? = null,
    // آیا این سرویس ویژه فعال است
    @Json(name = "is_enabled")
    val isEnabled: Boolean? = null,
    @Json(name = "use_sms")
    val use_sms: Boolean? = null,
    // عنوان سرویس ویژه
    @Json(name = "title")
    val title: String? = null,
    // نوع سرویس ویژه
    @Json(name = "type")
    val type: Int? = null,
    @Json(name = "rule")
    val rule: Rule? = null
)
