/*
 * Keeps a last session id and a list of chosen promotions and coupons in a JSON-backed store. On
 * write, each PromoCoupon becomes a Promotion record tagged type 1 (PromotionInfo) or 2
 * (CouponInfo) and is stored as a JSON object in an array. On read, each object is validated and
 * rebuilt by its tag, and any object that fails either step is dropped from the returned list.
 */
package xyz.be.customer.store

import org.json.JSONArray
import org.json.JSONObject
import xyz.be.common.storage.FileManager
import xyz.be.common.storage.JsonDataStore
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo

class PromotionStore(filePath: String, fileManager: FileManager) : JsonDataStore(filePath, fileManager) {

    fun getLastSessionId() = "lastSessionId".getString()

    fun setLastSessionId(value: String) = "lastSessionId".put(value)

    fun getPromoCouponList(): List<PromoCoupon> = "listStackPromoCouponSelected".getList { json: JSONObject ->
        parsePromotion(json)?.let {
            promotionToPromoCoupon(it)
        }
    }.filterIsInstance<PromoCoupon>()

    fun setPromoCouponList(value: List<PromoCoupon>) = "listStackPromoCouponSelected".put(JSONArray(value.map { coupon -> couponToPromotion(coupon)?.let { promotionToJson(it) }}) )

    private fun couponToPromotion(coupon: PromoCoupon): Promotion? {
        return when(coupon) {
            is PromotionInfo -> Promotion(coupon.promoId?.toInt() ?: 0, coupon.promotTitle, 1)
            is CouponInfo -> Promotion(coupon.couponId.toInt(), coupon.couponTitle, 2)
            else -> null
        }
    }

    private fun promotionToPromoCoupon(promotion: Promotion): PromoCoupon? {
        return when(promotion.type) {
            1 -> PromotionInfo(promotion.id.toLong(), promotion.title)
            2 -> CouponInfo(promotion.id.toLong(), promotion.title)
            else -> null
        }
    }

    private fun promotionToJson(promotion: Promotion): JSONObject {
        return JSONObject().apply {
            put("id", promotion.id)
            put("title", promotion.title)
            put("type", promotion.type)
        }
    }

    private fun parsePromotion(json: JSONObject): Promotion? {
        // -1 and a blank title mark missing fields. {"id":5,"title":" ","type":2} is rejected for
        // its blank title, while an unknown type such as 3 passes here but then becomes null in
        // promotionToPromoCoupon.
        val id = json.optInt("id", -1)
        val title = json.optString("title", "")
        val type = json.optInt("type", -1)

        return if (id != -1 && title.isNotBlank() && type != -1) {
            Promotion(id = id, title = title, type = type)
        } else {
            null
        }
    }
}
