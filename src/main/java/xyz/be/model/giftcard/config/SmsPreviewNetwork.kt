package xyz.be.model.giftcard.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// متن‌های پیش نمایش پیامک کارت هدیه
@JsonClass(generateAdapter = true)
data class SmsPreviewNetwork(
    // متن پیش نمایش پیامک در حالت عادی
    @Json(name = "normal")
    val normal: String,
    // متن پیش نمایش پیامک برای کارت هدیه
    @Json(name = "gift")
    val gift: String,
    // متن پیش نمایش پیامک برای کارت هدیه ناشناس
    @Json(name = "anonymous_gift")
    val anonymousGift: String
)
